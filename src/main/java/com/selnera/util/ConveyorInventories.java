package com.selnera.util;

import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Container access for conveyors: slot masks per side and a hopper-style insertion helper.
 */
public final class ConveyorInventories {

    private ConveyorInventories() {
    }

    /** Resolves the container at {@code pos}, null for none. */
    public static @Nullable Container containerAt(Level level, BlockPos pos) {
        return HopperBlockEntity.getContainerAt(level, pos);
    }

    /**
     * Slot access for an adjacency as an insertion target: furnaces get their fuel and input
     * slots, sided inventories answer for their slots of {@code side}, anything else returns
     * null, meaning every slot.
     */
    public static int @Nullable [] masquerade(Container inv, Direction side) {
        // Fuel slot 1 comes first, then input slot 0, and this order is also the fill order in
        // addToInventory.
        if (inv instanceof AbstractFurnaceBlockEntity) return new int[]{1, 0};
        if (inv instanceof WorldlyContainer sided) return sided.getSlotsForFace(side);
        return null;
    }

    /**
     * Slot access as an extraction source: furnaces get their output slot only, everything
     * else as in {@link #masquerade}.
     */
    public static int @Nullable [] extractMasquerade(Container inv, Direction side) {
        if (inv instanceof AbstractFurnaceBlockEntity) return new int[]{2};
        return masquerade(inv, side);
    }

    /**
     * Hopper-style push into the accessible slots: merges into compatible stacks first,
     * opens empty slots after. Pulls from {@code toAdd} and returns the unplaced rest.
     */
    public static ItemStack addToInventory(Container inv, int @Nullable [] access, ItemStack toAdd, Direction side) {
        // A null access array means the slots are walked in index order from 0 up to the container
        // size.
        WorldlyContainer sided = inv instanceof WorldlyContainer w ? w : null;
        int limit = inv.getMaxStackSize();
        int size = access == null ? inv.getContainerSize() : access.length;

        for (int i = 0; i < size; i++) {
            int index = access == null ? i : access[i];
            ItemStack stack = inv.getItem(index);
            // Empty, different and full slots are skipped; the cap is the lower of the item's own
            // limit and the container's limit.
            if (stack.isEmpty() || !ItemStacks.sameItemAndData(toAdd, stack)
                    || stack.getCount() >= Math.min(stack.getMaxStackSize(), limit)) continue;
            // A sided container can refuse placement through this face even when the slot itself
            // would accept the item.
            if (sided != null && !sided.canPlaceItemThroughFace(index, toAdd, side)) continue;
            if (!inv.canPlaceItem(index, toAdd)) continue;

            int stackLimit = Math.min(stack.getMaxStackSize(), limit);
            int amount = Math.min(toAdd.getCount(), stackLimit - stack.getCount());
            stack.grow(amount);
            toAdd.shrink(amount);
            // The stack is set back so that containers which copy on get still record the growth.
            inv.setItem(index, stack);
            inv.setChanged();
            if (toAdd.isEmpty()) return toAdd;
        }

        // The second pass begins only after merging is done, so partial stacks are filled before
        // new slots are opened.
        for (int i = 0; i < size; i++) {
            int index = access == null ? i : access[i];
            if (!inv.getItem(index).isEmpty()) continue;
            if (sided != null && !sided.canPlaceItemThroughFace(index, toAdd, side)) continue;
            if (!inv.canPlaceItem(index, toAdd)) continue;

            int amount = Math.min(toAdd.getCount(), Math.min(toAdd.getMaxStackSize(), limit));
            // A copy is placed, so toAdd keeps only the remainder; for example 100 items with a
            // limit of 64 leave 36.
            inv.setItem(index, toAdd.copyWithCount(amount));
            toAdd.shrink(amount);
            inv.setChanged();
            if (toAdd.isEmpty()) return toAdd;
        }
        return toAdd;
    }

    /** {@code 0..count-1} as an access array, for sides exposing the whole inventory. */
    public static int[] range(int count) {
        // For example, range(3) gives {0, 1, 2}.
        int[] access = new int[count];
        for (int i = 0; i < access.length; i++) access[i] = i;
        return access;
    }
}
