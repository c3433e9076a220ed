/*
 * Reads and writes the cached interior references and opaque flag that summaries produce. The
 * cache lives on a live stack's component map or directly on a template, and other item kinds have
 * none. A null reference array means nothing is cached yet.
 */
package com.selnera.inventory;

import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public final class ItemInteriorData {
    private ItemInteriorData() {
    }

    /**
     * Returns null both for other item kinds and for stacks never summarized, and callers treat
     * either as a cache miss.
     */
    public static Object[] cached(ItemInstance stack) {
        if (stack instanceof ItemStack live) {
            PatchedDataComponentMap components = live.components;
            return components.hbm$interiorReferences;
        }

        if (stack instanceof ItemStackTemplate template) return template.hbm$interiorReferences;
        return null;
    }

    public static void cache(ItemInstance stack, Object[] references) {
        if (stack instanceof ItemStack live) {
            PatchedDataComponentMap components = live.components;
            components.hbm$interiorReferences = references;
        } else if (stack instanceof ItemStackTemplate template) {
            template.hbm$interiorReferences = references;
        }
    }

    /**
     * Reads false for other item kinds and before any summary has set the flag.
     */
    public static boolean opaque(ItemInstance stack) {
        if (stack instanceof ItemStack live) {
            PatchedDataComponentMap components = live.components;
            return components.hbm$opaqueReferences;
        }

        if (stack instanceof ItemStackTemplate template) return template.hbm$opaqueReferences;
        return false;
    }

    /**
     * Other item kinds store nothing, so their flag always reads false.
     */
    public static void opaque(ItemInstance stack, boolean opaque) {
        if (stack instanceof ItemStack live) {
            PatchedDataComponentMap components = live.components;
            components.hbm$opaqueReferences = opaque;
        } else if (stack instanceof ItemStackTemplate template) {
            template.hbm$opaqueReferences = opaque;
        }
    }
}
