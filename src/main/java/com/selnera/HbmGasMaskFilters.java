/*
 * Registers the five gas mask filter items in the hbm namespace, each with its id and filter
 * capacity, and lists them in ALL. register has to be given the mod event bus so that the deferred
 * register adds these items.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmGasMaskFilters {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hbm");

    /**
     * Capacity is the count a fresh install writes into the mask, from 2000 for the rag filter to
     * 60000 for the combo filter.
     */
    public static final DeferredItem<Item> STANDARD = filter("gas_mask_filter", 20_000);
    public static final DeferredItem<Item> MONO = filter("gas_mask_filter_mono", 30_000);
    public static final DeferredItem<Item> COMBO = filter("gas_mask_filter_combo", 60_000);
    public static final DeferredItem<Item> RAG = filter("gas_mask_filter_rag", 2_000);
    public static final DeferredItem<Item> PISS = filter("gas_mask_filter_piss", 5_000);

    public static final List<DeferredItem<Item>> ALL =
            List.of(STANDARD, MONO, COMBO, RAG, PISS);

    private HbmGasMaskFilters() {
    }

    private static DeferredItem<Item> filter(String id, int capacity) {
        // The registry name is also the filter id stored in masks, and HbmGasMaskItem's protection
        // checks compare against it.
        return ITEMS.registerItem(id, properties -> new HbmGasMaskFilterItem(properties, id, capacity));
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
