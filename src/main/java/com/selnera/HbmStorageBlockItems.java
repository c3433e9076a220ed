/*
 * Registers a simple block item in the hbm item register for each entry of
 * HbmStorageBlocks.BLOCKS_BY_ID under the same id, and keeps the results by id.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmStorageBlockItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Declared after ITEMS because static fields initialize in order and registerItems uses ITEMS;
     * the copy is unmodifiable, and its iteration order is not guaranteed to match registration
     * order.
     */
    public static final Map<String, DeferredItem<BlockItem>> ITEMS_BY_ID = registerItems();

    private HbmStorageBlockItems() {
    }

    private static Map<String, DeferredItem<BlockItem>> registerItems() {
        Map<String, DeferredItem<BlockItem>> items = new LinkedHashMap<>();
        HbmStorageBlocks.BLOCKS_BY_ID.forEach((id, block) -> items.put(id, ITEMS.registerSimpleBlockItem(id, block)));
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
