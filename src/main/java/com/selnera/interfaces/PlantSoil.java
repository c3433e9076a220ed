package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A soil block that can hold crops vanilla would not plant on it.
 */
public interface PlantSoil {

	boolean sustainsPlant(BlockGetter level, BlockPos pos, BlockState state);
}
