/*
 * Plain RBMK column with no slots and the BLANK column type. It keeps the base passFlux, which
 * lets flux pass unchanged, and the base heat sharing, cooling and meltdown handling.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** An empty structural column; neutrons pass straight through. */
public class BlockEntityRBMKBlank extends BlockEntityRBMKBase {

	public BlockEntityRBMKBlank(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_BLANK.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkBlank";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.BLANK;
	}
}
