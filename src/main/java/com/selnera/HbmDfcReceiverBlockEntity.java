/*
 * Holds no data. It ties the receiver block to the DFC_RECEIVER type so a renderer can draw it.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDfcReceiverBlockEntity extends BlockEntity {
	public HbmDfcReceiverBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.DFC_RECEIVER.get(), pos, state);
	}
}
