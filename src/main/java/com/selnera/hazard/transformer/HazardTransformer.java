/*
 * Adds hazard entries for stacks that appliesTo accepts. The per-stack readsLiveStorage falls back
 * to the stackless one, which defaults to false.
 */
package com.selnera.hazard.transformer;

import com.selnera.hazard.HazardEntry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface HazardTransformer {
    boolean appliesTo(ItemStack stack);

    void transform(ItemStack stack, List<HazardEntry> entries);

    default boolean readsLiveStorage() {
        return false;
    }

    default boolean readsLiveStorage(ItemStack stack) {
        return readsLiveStorage();
    }
}
