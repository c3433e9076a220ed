/*
 * RBMK column made of boron that absorbs neutrons. Its passFlux zeroes both flux values and
 * returns false, so a ray that crosses it stops here.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Boron soaks up every neutron that reaches it. */
public class BlockEntityRBMKAbsorber extends BlockEntityRBMKBase {

	public BlockEntityRBMKAbsorber(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_ABSORBER.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkAbsorber";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.ABSORBER;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		// Both entries are cleared as well as returning false, so a caller that reads the array
		// after the call sees zero flux.
		flux[0] = 0;
		flux[1] = 0;
		return false;
	}
}
