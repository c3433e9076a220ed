/*
 * Registers a fixed set of single-stack armor module items under the "hbm" namespace and exposes
 * them by id. Each id in IDS is registered in list order while the class initialises, and the
 * result is published as an unmodifiable map. register must attach ITEMS to the mod event bus
 * before the returned handles can resolve to items.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmAdditionalArmorModules {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final List<String> IDS = List.of(
            "pads_rubber", "pads_slime", "pads_static",
            "cladding_paint", "cladding_rubber", "cladding_lead", "cladding_desh", "cladding_ghiorsium", "cladding_iron", "cladding_obsidian",
            "insert_kevlar", "insert_sapi", "insert_esapi", "insert_xsapi", "insert_steel", "insert_du", "insert_polonium",
            "insert_ghiorsium", "insert_era", "insert_yharonite", "insert_doxium");

    /**
     * This field must stay below IDS, because static fields initialise in textual order and
     * registerItems would otherwise loop over a null list.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmAdditionalArmorModules() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            items.put(id, ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1))));
        }
        // The copy is unmodifiable, and Map.copyOf gives no iteration order, so code that needs
        // the listed order should walk IDS and look each id up here.
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
