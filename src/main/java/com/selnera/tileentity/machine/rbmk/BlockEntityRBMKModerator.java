/*
 * Column of type MODERATOR whose flux handling lives entirely in passFlux.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Graphite turns fast neutrons passing through into slow ones. */
public class BlockEntityRBMKModerator extends BlockEntityRBMKBase {

	public BlockEntityRBMKModerator(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_MODERATOR.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkModerator";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.MODERATOR;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		// Fast flux joins the slow part, and true lets the ray travel on: {3, 1} leaves as {0, 4}.
		flux[1] += flux[0];
		flux[0] = 0;
		return true;
	}
}
