/*
 * Block entity tied to the registered reeds type; it stores nothing and runs no logic beyond its
 * position and state.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityReeds extends BlockEntity {

	public TileEntityReeds(final BlockPos pos, final BlockState state) {
		super(ModBlockEntities.REEDS.get(), pos, state);
	}
}
