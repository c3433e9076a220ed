/*
 * Each server tick, a redstone signal sets target to 1, and level moves toward target by 1/60. It
 * snaps onto target once within one step. Level and target are both saved, and a pile core
 * multiplies its damping by 1 − level for each control rod beside it.
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Pile control rod: eases toward its target, 1/60 a tick; a redstone signal drives it fully in. At
 * level 1 it stops the core completely.
 */
public class TileEntityPileControl extends BlockEntity {

	public double level;
	public double target;

	public TileEntityPileControl(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PILE_CONTROL.get(), pos, state);
	}

	public static void serverTick(Level world, BlockPos pos, BlockState state, TileEntityPileControl te) {
		// The signal only raises target; nothing in this tick lowers it when the signal stops.
		if(world.hasNeighborSignal(pos)) te.target = 1D;
		double step = 1D / 60D;
		// Snapping within one step lets level land exactly on target instead of overshooting.
		// Going from 0 to 1 takes about 60 ticks.
		if(Math.abs(te.level - te.target) <= step) te.level = te.target;
		else te.level += te.level < te.target ? step : -step;
		te.setChanged();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		DataOut out = new DataOut(output);
		out.putDouble("level", level);
		out.putDouble("target", target);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		DataIn in = new DataIn(input);
		level = in.getDoubleOr("level", 0D);
		target = in.getDoubleOr("target", 0D);
	}
}
