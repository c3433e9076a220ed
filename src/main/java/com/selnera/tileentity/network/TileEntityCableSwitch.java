package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cable piece of a power switch or detector. The block joins and leaves the power graph as it
 * is switched; the cell goes with the block.
 */
public class TileEntityCableSwitch extends TileEntityCableClassic {

	public TileEntityCableSwitch(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.CABLE_SWITCH.get(), pos, state);
	}
}
