package com.selnera.interfaces;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Capability facet for world objects that may contain stored items.
 */
public interface StoredItems {
    /**
     * Implementations hand each store they hold to the matching visit overload.
     */
    void visitStoredItems(Visitor visitor);

    /**
     * The visit methods return a boolean whose meaning is set by each visitor implementation.
     */
    interface Visitor {
        /** Visit one item. */
        boolean visit(ItemStack stack);

        /** Visit a container implementing Minecraft's slot API. */
        boolean visit(Container container);

        /** Visit a block entity. */
        boolean visit(BlockEntity blockEntity);

        /** Visit a slot-based stored-item storage. */
        boolean visit(StoredItemSlots storage);

        /** Visit a container that owns mutable child contents. */
        boolean visitOwned(Container container);

        /** Register a callback to run after changes. */
        void afterChanges(Runnable callback);
    }
}
