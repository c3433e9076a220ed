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

        /**
         * Visit a store known only at run time (a foreign mod's handler, which our mixins give one
         * of the store contracts above): it is handed to the matching overload by its runtime type.
         * A store that fits none is not visited and gives {@code false}.
         */
        default boolean visit(Object store) {
            if (store instanceof ItemStack stack) return visit(stack);
            if (store instanceof StoredItemSlots slots) return visit(slots);
            if (store instanceof Container container) return visit(container);
            if (store instanceof BlockEntity blockEntity) return visit(blockEntity);
            return false;
        }

        /** Register a callback to run after changes. */
        void afterChanges(Runnable callback);
    }
}
