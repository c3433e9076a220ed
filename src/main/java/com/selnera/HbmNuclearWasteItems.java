/*
 * Registers twelve nuclear waste items and two fuel items through one deferred item register under
 * the hbm namespace. The waste items are exposed by id, and both groups are exposed as ordered
 * lists. register must be given the mod event bus for the entries to be created.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmNuclearWasteItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final List<String> WASTE_IDS = List.of(
            "nuclear_waste", "nuclear_waste_tiny",
            "nuclear_waste_vitrified", "nuclear_waste_vitrified_tiny",
            "nuclear_waste_short", "nuclear_waste_short_tiny",
            "nuclear_waste_short_depleted", "nuclear_waste_short_depleted_tiny",
            "nuclear_waste_long", "nuclear_waste_long_tiny",
            "nuclear_waste_long_depleted", "nuclear_waste_long_depleted_tiny");

    /**
     * Must stay below ITEMS and WASTE_IDS, because static fields initialise in declaration order
     * and registerWaste reads both.
     */
    public static final Map<String, DeferredItem<Item>> WASTE_BY_ID = registerWaste();
    public static final DeferredItem<Item> PWR_FUEL_HOT = ITEMS.registerSimpleItem("pwr_fuel_hot");
    public static final DeferredItem<Item> PWR_FUEL_DEPLETED =
            ITEMS.registerSimpleItem("pwr_fuel_depleted");

    /**
     * Map.copyOf does not keep insertion order, so this list is rebuilt from WASTE_IDS to keep the
     * declared order.
     */
    public static final List<DeferredItem<Item>> PARTS =
            WASTE_IDS.stream().map(WASTE_BY_ID::get).toList();

    public static final List<DeferredItem<Item>> CONTROL = List.of(PWR_FUEL_HOT, PWR_FUEL_DEPLETED);

    private HbmNuclearWasteItems() {
    }

    private static Map<String, DeferredItem<Item>> registerWaste() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : WASTE_IDS) {
            items.put(id, ITEMS.registerSimpleItem(id));
        }
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
