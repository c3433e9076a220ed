package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModPowerGenBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Core of the industrial generator multiblock. Its type is registered without a ticker, so the
 * rotor stands where it was last left; the renderer draws it at that angle.
 */
public class TileEntityMachineIGenerator extends TileEntityLoadedBase {

	public float rotation;
	public float prevRotation;

	public TileEntityMachineIGenerator(BlockPos pos, BlockState state) {
		super(ModPowerGenBlockEntities.INDUSTRIAL_GENERATOR.get(), pos, state);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putFloat("rotation", rotation);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		rotation = prevRotation = in.getFloatOr("rotation", 0F);
	}
}
