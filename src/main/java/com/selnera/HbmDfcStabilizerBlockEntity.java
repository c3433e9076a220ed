/*
 * Holds no data. It ties the stabilizer block to the DFC_STABILIZER block entity type.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDfcStabilizerBlockEntity extends BlockEntity {
	public HbmDfcStabilizerBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.DFC_STABILIZER.get(), pos, state);
	}
}
