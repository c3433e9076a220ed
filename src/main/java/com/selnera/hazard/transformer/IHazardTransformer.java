/*
 * Transformers adjust a stack's list of hazard entries in a pre pass and a post pass. Both passes
 * default to doing nothing, so an implementor overrides only the pass it needs. The static pre and
 * post helpers wrap a single BiConsumer into a transformer that acts in just that one pass.
 */
package com.selnera.hazard.transformer;

import com.selnera.hazard.HazardEntry;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

public interface IHazardTransformer {

    default void transformPre(ItemStack stack, List<HazardEntry> entries) {
    }

    default void transformPost(ItemStack stack, List<HazardEntry> entries) {
    }

    /**
     * The returned transformer keeps the empty default for transformPost.
     */
    static IHazardTransformer pre(BiConsumer<ItemStack, List<HazardEntry>> fn) {
        return new IHazardTransformer() {
            @Override
            public void transformPre(ItemStack stack, List<HazardEntry> entries) {
                fn.accept(stack, entries);
            }
        };
    }

    /**
     * The returned transformer keeps the empty default for transformPre.
     */
    static IHazardTransformer post(BiConsumer<ItemStack, List<HazardEntry>> fn) {
        return new IHazardTransformer() {
            @Override
            public void transformPost(ItemStack stack, List<HazardEntry> entries) {
                fn.accept(stack, entries);
            }
        };
    }
}
