package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyBedrockBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Coated wire: a full block of cable, conducting on every side like the classic cable. */
public class TileEntityWireCoated extends TileEntityCableClassic {

	public TileEntityWireCoated(BlockPos pos, BlockState state) {
		super(ModEnergyBedrockBlockEntities.ENERGY_WIRE_COATED.get(), pos, state);
	}
}
