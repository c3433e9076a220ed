package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** An item that names a fluid, for machines and pipes to take their type from. */
public interface IItemFluidId {

    /** The fluid the stack names; the level and position are where it is used, if anywhere. */
    FluidType getType(@Nullable Level level, int x, int y, int z, ItemStack stack);
}
