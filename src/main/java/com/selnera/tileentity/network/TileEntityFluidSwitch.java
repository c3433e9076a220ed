/*
 * Block entity that behaves as a fluid valve, inheriting its graph membership, fluid type, open
 * check and saving, under its own switch block entity type.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityFluidSwitch extends TileEntityFluidValve {

	public TileEntityFluidSwitch(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.SWITCH.get(), pos, state);
	}

	/**
	 * Lets subclasses pass their own registered type while keeping the inherited valve behaviour.
	 */
	protected TileEntityFluidSwitch(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
}
