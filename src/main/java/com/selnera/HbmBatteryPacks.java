/*
 * Registers the twelve battery and capacitor items in the hbm namespace, each an
 * HbmBatteryPackItem that stacks to one, and lists them for the creative tab. register must be
 * given the mod event bus so the deferred entries are created. addCreativeItems resolves every
 * entry with get(), so it relies on that registration having happened.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmBatteryPacks {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Capacity is 1800 times the charge rate for the first five batteries and 7200 times for the
     * quantum one, and discharge is a tenth of charge. Several values exceed the int range, hence
     * the long literals.
     */
    public static final DeferredItem<Item> REDSTONE = battery("battery_redstone", 1_800_000L, 1_000L, 100L);
    public static final DeferredItem<Item> LEAD = battery("battery_lead", 18_000_000L, 10_000L, 1_000L);
    public static final DeferredItem<Item> LITHIUM = battery("battery_lithium", 180_000_000L, 100_000L, 10_000L);
    public static final DeferredItem<Item> SODIUM = battery("battery_sodium", 900_000_000L, 500_000L, 50_000L);
    public static final DeferredItem<Item> SCHRABIDIUM = battery("battery_schrabidium", 4_500_000_000L, 2_500_000L, 250_000L);
    public static final DeferredItem<Item> QUANTUM = battery("battery_quantum", 72_000_000_000L, 10_000_000L, 1_000_000L);

    /**
     * Capacitors hold 600 times their charge rate and discharge as fast as they charge; the
     * capacitor_ prefix selects their mesh in HbmBatteryPackItemRenderer.
     */
    public static final DeferredItem<Item> CAPACITOR_COPPER = battery("capacitor_copper", 600_000L, 1_000L, 1_000L);
    public static final DeferredItem<Item> CAPACITOR_GOLD = battery("capacitor_gold", 6_000_000L, 10_000L, 10_000L);
    public static final DeferredItem<Item> CAPACITOR_NIOBIUM = battery("capacitor_niobium", 60_000_000L, 100_000L, 100_000L);
    public static final DeferredItem<Item> CAPACITOR_TANTALUM = battery("capacitor_tantalum", 300_000_000L, 500_000L, 500_000L);
    public static final DeferredItem<Item> CAPACITOR_BISMUTH = battery("capacitor_bismuth", 1_500_000_000L, 2_500_000L, 2_500_000L);
    public static final DeferredItem<Item> CAPACITOR_SPARK = battery("capacitor_spark", 6_000_000_000L, 10_000_000L, 10_000_000L);

    /**
     * The order of this list is the order in which the entries appear in the creative tab.
     */
    public static final List<DeferredItem<Item>> CONTROL = List.of(
            REDSTONE,
            LEAD,
            LITHIUM,
            SODIUM,
            SCHRABIDIUM,
            QUANTUM,
            CAPACITOR_COPPER,
            CAPACITOR_GOLD,
            CAPACITOR_NIOBIUM,
            CAPACITOR_TANTALUM,
            CAPACITOR_BISMUTH,
            CAPACITOR_SPARK
    );

    private HbmBatteryPacks() {
    }

    private static DeferredItem<Item> battery(String id, long capacity, long chargeRate, long dischargeRate) {
        return ITEMS.registerItem(id, properties -> new HbmBatteryPackItem(properties.stacksTo(1), capacity, chargeRate, dischargeRate));
    }

    public static void addCreativeItems(CreativeModeTab.Output output) {
        for (DeferredItem<Item> entry : CONTROL) {
            // Each energy cell appears twice, the charged stack first and then the empty one; any
            // other item is added as a plain stack.
            if (entry.get() instanceof HbmEnergyCellItem cell) {
                output.accept(cell.chargedStack());
                output.accept(cell.emptyStack());
            } else {
                output.accept(entry);
            }
        }
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
