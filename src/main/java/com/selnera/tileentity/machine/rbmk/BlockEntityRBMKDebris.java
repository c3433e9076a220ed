package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** What is left of a melted column; the renderer draws the wreck from its block. */
public class BlockEntityRBMKDebris extends BlockEntity {

	public BlockEntityRBMKDebris(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_DEBRIS.get(), pos, state);
	}
}
