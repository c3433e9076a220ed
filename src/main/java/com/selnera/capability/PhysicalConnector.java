package com.selnera.capability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * A block that itself decides whether power or a fluid passes one of its faces.
 */
public interface PhysicalConnector {

	boolean hasPowerContact(Level level, BlockPos pos, BlockState state, Direction side);

	boolean hasFluidContact(Level level, BlockPos pos, BlockState state, Direction side, Fluid fluid);
}
