package com.selnera.tileentity.machine.oil;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The fractioning spacer between tower segments; it only carries the structure. */
public class TileEntitySpacer extends BlockEntity {

	public TileEntitySpacer(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FRACTION_SPACER.get(), pos, state);
	}
}
