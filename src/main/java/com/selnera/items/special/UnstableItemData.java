/*
 * Static accessors read and write a long deadline cached directly on a component map or on an item
 * stack template. Nothing here computes that deadline.
 */
package com.selnera.items.special;

import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.ItemStackTemplate;

public final class UnstableItemData {

    /**
     * Marker for a deadline not yet resolved. A real deadline equal to Long.MIN_VALUE would be
     * indistinguishable from it.
     */
    public static final long UNRESOLVED = Long.MIN_VALUE;

    private UnstableItemData() {
    }

    public static long cached(PatchedDataComponentMap components) {
        return components.hbm$unstableDeadline;
    }

    public static void cache(PatchedDataComponentMap components, long deadline) {
        components.hbm$unstableDeadline = deadline;
    }

    public static long cached(ItemStackTemplate template) {
        return template.hbm$unstableDeadline;
    }

    public static void cache(ItemStackTemplate template, long deadline) {
        template.hbm$unstableDeadline = deadline;
    }
}
