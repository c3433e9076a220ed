/*
 * Defines the thresher's block entity: it passes the THRESHER type and a true flag to the
 * field-machine base, which supplies all of its behaviour.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmThresherBlockEntity extends HbmFieldMachineBlockEntity {

	public HbmThresherBlockEntity(BlockPos pos, BlockState blockState) {
		super(HbmBlockEntities.THRESHER.get(), pos, blockState, true);
	}
}
