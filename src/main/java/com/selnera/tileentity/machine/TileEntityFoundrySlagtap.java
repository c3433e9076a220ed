package com.selnera.tileentity.machine;

import com.selnera.inventory.material.Mats;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Slag tap: an outlet that only lets slag through, so the metal stays in the tank. */
public class TileEntityFoundrySlagtap extends TileEntityFoundryOutlet {

	public TileEntityFoundrySlagtap(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FOUNDRY_SLAGTAP.get(), pos, state);
	}

	@Override
	protected boolean passes(Mats.MaterialStack stack) {
		return stack.material == Mats.MAT_SLAG;
	}
}
