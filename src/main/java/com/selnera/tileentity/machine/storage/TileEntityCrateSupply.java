package com.selnera.tileentity.machine.storage;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Sealed supply crate: its contents only come out when a crowbar breaks it open. */
public class TileEntityCrateSupply extends TileEntityMachineBase {

	public TileEntityCrateSupply(BlockPos pos, BlockState state) {
		super(ModBlockEntities.CRATE_SUPPLY.get(), pos, state, 5);
	}

	@Override
	public String getDefaultName() {
		return "container.crateSupply";
	}

	/** Its block carries the contents into the dropped item, so nothing spills when it is broken. */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
	}
}
