package com.selnera.util;

import com.selnera.platform.Caps;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/**
 * Item I/O with other mods' inventories, looked up through {@link Caps}.
 */
public final class ForeignItems {

    private ForeignItems() {}

    /** Whether a block offers an item store to the given side. */
    public static boolean present(Level level, BlockPos pos, @Nullable Direction side) {
        return Caps.findItemStore(level, pos, side) != null;
    }

    /** Inserts {@code stack} as far as it fits and returns the remainder; a missing store leaves it untouched. */
    public static ItemStack insert(Level level, BlockPos pos, @Nullable Direction side, ItemStack stack) {
        // An empty stack returns at once without looking up the store, so the caller gets back its
        // own empty stack.
        if (stack.isEmpty()) return stack;
        ResourceHandler<ItemResource> handler = Caps.findItemStore(level, pos, side);
        // A missing store hands back the same stack object, so callers can compare the returned
        // count with what they offered.
        return handler == null ? stack : Caps.insert(handler, stack);
    }

    /** Moves up to {@code amount} items of the wanted kind from one store into another, returning the amount moved. */
    public static int move(Level level, BlockPos fromPos, @Nullable Direction fromSide,
                           BlockPos toPos, @Nullable Direction toSide, ItemStack wanted, int amount) {
        // The source is looked up first; if it is missing, the destination is never queried and
        // the move reports 0.
        ResourceHandler<ItemResource> from = Caps.findItemStore(level, fromPos, fromSide);
        if (from == null) return 0;
        ResourceHandler<ItemResource> to = Caps.findItemStore(level, toPos, toSide);
        if (to == null) return 0;
        return Caps.move(from, to, wanted, amount);
    }

    /** Extracts the requested amount from the store and returns it as a stack (empty when the store is absent). */
    public static ItemStack extract(Level level, BlockPos pos, @Nullable Direction side, ToIntFunction<ItemStack> request) {
        ResourceHandler<ItemResource> handler = Caps.findItemStore(level, pos, side);
        // When a store is present, the request function decides how many items to take; it is
        // never called when the store is absent.
        return handler == null ? ItemStack.EMPTY : Caps.extract(handler, request);
    }

    /** The store's contents as stacks; an empty list when the store is absent. */
    public static List<ItemStack> contents(Level level, BlockPos pos, @Nullable Direction side) {
        ResourceHandler<ItemResource> handler = Caps.findItemStore(level, pos, side);
        // A fresh mutable list is returned on absence, so callers may add to the result whatever
        // the outcome of the lookup.
        return handler == null ? new ArrayList<>() : Caps.contents(handler);
    }
}
