/*
 * Registers seven plain items under the "hbm" namespace, one for each id in IDS, and keeps each
 * deferred handle in ITEMS_BY_ID under its id. The items only reach the game once register has
 * attached ITEMS to the mod event bus.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmPileRods {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final List<String> IDS = List.of(
            "pile_rod_uranium",
            "pile_rod_pu239",
            "pile_rod_plutonium",
            "pile_rod_source",
            "pile_rod_boron",
            "pile_rod_lithium",
            "pile_rod_detector");
    /**
     * Must stay below ITEMS and IDS, because static fields initialise in textual order and
     * registerItems reads both.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmPileRods() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            items.put(id, ITEMS.registerSimpleItem(id));
        }
        // Map.copyOf gives an unmodifiable map with no defined iteration order, so the
        // LinkedHashMap's order is lost; iterate IDS when order matters.
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
