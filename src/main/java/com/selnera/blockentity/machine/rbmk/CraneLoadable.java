package com.selnera.blockentity.machine.rbmk;

import net.minecraft.world.item.ItemStack;

/** Inventory adapter for a crane that loads items into and unloads them from a machine. */
public interface CraneLoadable {
    boolean acceptsLoad(ItemStack stack);
    void takeLoad(ItemStack stack);
    boolean hasUnload();
    ItemStack peekUnload();
    void takeUnload();
}
