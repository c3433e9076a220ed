/*
 * Radio torch variant whose only behavior here is creating a TileEntityRadioTorchSender;
 * attachment and other block behavior come from RadioTorchBase.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityRadioTorchSender;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class RadioTorchSender extends RadioTorchBase {

	public RadioTorchSender(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Called for each placed sender torch to create its own block entity.
		return new TileEntityRadioTorchSender(pos, state);
	}
}
