package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The large connector: as the connector, with a longer reach. */
public class TileEntityConnectorSuper extends TileEntityConnector {

	public TileEntityConnectorSuper(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.CONNECTOR_SUPER.get(), pos, state);
	}

	@Override
	public double getMaxWireLength() {
		return 20;
	}
}
