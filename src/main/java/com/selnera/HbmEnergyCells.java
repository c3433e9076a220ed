/*
 * Registers the mod's battery-like items under the hbm namespace, each built by cell as an energy
 * cell item that stacks to one and has a capacity, a charge rate and a discharge rate. CONTROL
 * lists them in a fixed order, and addCreativeItems walks that list to fill a creative tab.
 * register attaches the deferred register to the mod event bus, which must happen before any entry
 * is resolved with get.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmEnergyCells {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> BATTERY_PACK = cell("battery_pack", 1_800_000L, 1_000L, 100L);
    /**
     * The capacity is Long.MAX_VALUE and each rate is one hundredth of it, rounded down.
     */
    public static final DeferredItem<Item> BATTERY_CREATIVE = cell("battery_creative", Long.MAX_VALUE, 92_233_720_368_547_758L, 92_233_720_368_547_758L);
    public static final DeferredItem<Item> CUBE_POWER = cell("cube_power", 1_000_000_000_000_000_000L, 1_000_000_000_000_000L, 1_000_000_000_000_000L);
    /**
     * A zero charge rate marks a cell that cannot be recharged, so the creative tab offers only
     * its charged stack.
     */
    public static final DeferredItem<Item> BATTERY_POTATO = cell("battery_potato", 1_000L, 0L, 100L);
    public static final DeferredItem<Item> BATTERY_POTATOS = cell("battery_potatos", 500_000L, 0L, 100L);

    public static final List<DeferredItem<Item>> CONTROL = List.of(BATTERY_PACK, BATTERY_CREATIVE, CUBE_POWER, BATTERY_POTATO, BATTERY_POTATOS);

    private HbmEnergyCells() {
    }

    private static DeferredItem<Item> cell(String id, long capacity, long chargeRate, long dischargeRate) {
        // startsCharged is true for every id except battery_pack.
        boolean startsCharged = !id.equals("battery_pack");
        return ITEMS.registerItem(id,
                properties -> new HbmEnergyCellItem(properties.stacksTo(1), capacity, chargeRate, dischargeRate, startsCharged));
    }

    /** Adds a charged stack of each cell and an empty stack for chargeable cells. */
    public static void addCreativeItems(CreativeModeTab.Output output) {
        for (DeferredItem<Item> entry : CONTROL) {
            // Entries whose item is not an energy cell are added as plain items.
            if (entry.get() instanceof HbmEnergyCellItem cell) {
                output.accept(cell.chargedStack());
                if (cell.chargeRate() > 0L) {
                    output.accept(cell.emptyStack());
                }
            } else {
                output.accept(entry);
            }
        }
    }

    /** Registers the energy cell items. */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
