/*
 * Registers six simple powder items with ids of the form powder_ash.<type> and keeps them in a map
 * keyed by that id.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Ash and fullerene powder items. */
public final class HbmAshItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must stay after ITEMS, because make registers into it during static initialisation.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = make();

    private static Map<String, DeferredItem<Item>> make() {
        Map<String, DeferredItem<Item>> map = new LinkedHashMap<>();
        for (String type : List.of("wood", "coal", "misc", "soot", "fly", "fullerene")) {
            String id = "powder_ash." + type;
            map.put(id, ITEMS.registerSimpleItem(id));
        }
        // The returned map is unmodifiable.
        return Map.copyOf(map);
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    private HbmAshItems() {}
}
