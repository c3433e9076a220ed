/*
 * Turns network power into a redstone signal: each server tick it draws power up to a cap of 5,
 * burns one unit, and sets the block's on property to whether it had any.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.PowerDetector;
import com.selnera.blocks.machine.PowerDetectorBlock;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Power detector: takes a trickle of power from the network and burns one HE a tick; while it has
 * any, its block gives off a redstone signal.
 */
public class TileEntityMachineDetector extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	/**
	 * With one unit burned a tick, a full buffer of 5 keeps the signal on for five ticks after
	 * supply stops.
	 */
	public static final long MAX_POWER = 5;

	public long power;

	public TileEntityMachineDetector(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.MACHINE_DETECTOR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineDetector te) {
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		boolean on = te.power > 0;
		if(on) te.power--;
		// Works with either detector block by using whichever of the two properties the state has;
		// with neither, it changes nothing.
		BooleanProperty property = state.hasProperty(PowerDetector.ON) ? PowerDetector.ON
				: state.hasProperty(PowerDetectorBlock.POWERED) ? PowerDetectorBlock.POWERED : null;
		// Writes only on a change, with flag 3 so that neighbours update and clients get the new
		// state.
		if(property != null && state.getValue(property) != on) level.setBlock(pos, state.setValue(property, on), 3);
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }
}
