/*
 * Declares rod, waste and related items in the "hbm" namespace on one DeferredRegister. Items that
 * leave something behind in crafting are built through remainder, which sets the stack size and
 * the craft remainder; the others use default properties. CONTROL and PARTS group some of the
 * entries for other code. register must be called with the mod event bus for any of these items to
 * be registered.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmFuelComponents {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must be declared before the rods below, because they pass this field to remainder and it
     * would still be null if it came later; the item keeps default properties.
     */
    public static final DeferredItem<Item> ROD_ZIRNOX_EMPTY = ITEMS.registerSimpleItem("rod_zirnox_empty");
    /**
     * Stacks to 1, unlike the depleted rods below, which stack to 64; each of these rods leaves
     * ROD_ZIRNOX_EMPTY behind when used in crafting.
     */
    public static final DeferredItem<Item> ROD_ZIRNOX_TRITIUM = remainder("rod_zirnox_tritium", ROD_ZIRNOX_EMPTY, 1);
    public static final DeferredItem<Item> ROD_ZIRNOX_NATURAL_URANIUM_FUEL_DEPLETED =
            remainder("rod_zirnox_natural_uranium_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_URANIUM_FUEL_DEPLETED =
            remainder("rod_zirnox_uranium_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_THORIUM_FUEL_DEPLETED =
            remainder("rod_zirnox_thorium_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_MOX_FUEL_DEPLETED =
            remainder("rod_zirnox_mox_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_PLUTONIUM_FUEL_DEPLETED =
            remainder("rod_zirnox_plutonium_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_U233_FUEL_DEPLETED =
            remainder("rod_zirnox_u233_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_U235_FUEL_DEPLETED =
            remainder("rod_zirnox_u235_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_LES_FUEL_DEPLETED =
            remainder("rod_zirnox_les_fuel_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> ROD_ZIRNOX_ZFB_MOX_DEPLETED =
            remainder("rod_zirnox_zfb_mox_depleted", ROD_ZIRNOX_EMPTY, 64);
    public static final DeferredItem<Item> MIKE_DEUT = ITEMS.registerItem("mike_deut",
            properties -> new Item(properties.stacksTo(1).craftRemainder(HbmMachineComponents.ITEMS_BY_ID.get("tank_steel").get())));

    public static final DeferredItem<Item> WASTE_NATURAL_URANIUM = waste("waste_natural_uranium");
    public static final DeferredItem<Item> WASTE_URANIUM = waste("waste_uranium");
    public static final DeferredItem<Item> WASTE_THORIUM = waste("waste_thorium");
    public static final DeferredItem<Item> WASTE_MOX = waste("waste_mox");
    public static final DeferredItem<Item> WASTE_PLUTONIUM = waste("waste_plutonium");
    public static final DeferredItem<Item> WASTE_U233 = waste("waste_u233");
    public static final DeferredItem<Item> WASTE_U235 = waste("waste_u235");
    public static final DeferredItem<Item> WASTE_SCHRABIDIUM = waste("waste_schrabidium");
    public static final DeferredItem<Item> WASTE_ZFB_MOX = waste("waste_zfb_mox");
    public static final DeferredItem<Item> WASTE_PLATE_U233 = waste("waste_plate_u233");
    public static final DeferredItem<Item> WASTE_PLATE_U235 = waste("waste_plate_u235");
    public static final DeferredItem<Item> WASTE_PLATE_MOX = waste("waste_plate_mox");
    public static final DeferredItem<Item> WASTE_PLATE_PU239 = waste("waste_plate_pu239");
    public static final DeferredItem<Item> WASTE_PLATE_RA226BE = waste("waste_plate_ra226be");
    public static final DeferredItem<Item> WASTE_PLATE_SA326 = waste("waste_plate_sa326");
    public static final DeferredItem<Item> WASTE_PLATE_PU238BE = waste("waste_plate_pu238be");

    /**
     * All eleven rod items, including the empty one.
     */
    public static final List<DeferredItem<Item>> CONTROL = List.of(
            ROD_ZIRNOX_EMPTY, ROD_ZIRNOX_TRITIUM,
            ROD_ZIRNOX_NATURAL_URANIUM_FUEL_DEPLETED, ROD_ZIRNOX_URANIUM_FUEL_DEPLETED,
            ROD_ZIRNOX_THORIUM_FUEL_DEPLETED, ROD_ZIRNOX_MOX_FUEL_DEPLETED,
            ROD_ZIRNOX_PLUTONIUM_FUEL_DEPLETED, ROD_ZIRNOX_U233_FUEL_DEPLETED,
            ROD_ZIRNOX_U235_FUEL_DEPLETED, ROD_ZIRNOX_LES_FUEL_DEPLETED,
            ROD_ZIRNOX_ZFB_MOX_DEPLETED
    );
    /**
     * The nine waste items without "plate" in their id; the seven plate wastes are registered but
     * appear in neither list.
     */
    public static final List<DeferredItem<Item>> PARTS = List.of(
            WASTE_NATURAL_URANIUM, WASTE_URANIUM, WASTE_THORIUM, WASTE_MOX,
            WASTE_PLUTONIUM, WASTE_U233, WASTE_U235, WASTE_SCHRABIDIUM, WASTE_ZFB_MOX
    );

    private HbmFuelComponents() {
    }

    /**
     * Registers a plain item with default properties.
     */
    private static DeferredItem<Item> waste(String id) {
        return ITEMS.registerSimpleItem(id);
    }

    /**
     * The supplier runs at registration, so container.get() is not called while the fields
     * initialise; container itself must still be non-null when this method runs.
     */
    private static DeferredItem<Item> remainder(String id, DeferredItem<Item> container, int stackSize) {
        return ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(stackSize).craftRemainder(container.get())));
    }

    public static void register(IEventBus modEventBus) {
        // Must run while the mod is being constructed, before the registry events fire, or none of
        // the items in this class get registered.
        ITEMS.register(modEventBus);
    }
}
