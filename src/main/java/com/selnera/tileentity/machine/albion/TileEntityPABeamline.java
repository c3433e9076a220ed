package com.selnera.tileentity.machine.albion;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A straight beamline segment: particles pass through, drifting a little out of focus. */
public class TileEntityPABeamline extends BlockEntity {

	public TileEntityPABeamline(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_BEAMLINE.get(), pos, state);
	}
}
