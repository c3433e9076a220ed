/*
 * Column of type REFLECTOR that stops every ray reaching it.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Sends the neutrons that reach it back to the rod they came from. */
public class BlockEntityRBMKReflector extends BlockEntityRBMKBase {

	public BlockEntityRBMKReflector(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_REFLECTOR.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkReflector";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.REFLECTOR;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		// The ray's fast and slow parts go into the source rod's accumulators, which count toward
		// its next burn, and false ends the ray here.
		source.receiveFlux(flux[0], flux[1]);
		return false;
	}
}
