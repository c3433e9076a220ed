package com.selnera.tileentity.machine;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Radiation sensor: reads the radiation at its position each second; comparators get a level that
 * grows with the logarithm of it (1 RAD/s gives 1, every tenfold adds 3, capped at 15).
 */
public class TileEntityRadSensor extends BlockEntity {

	public double rads;
	public int redstoneOutput;

	public TileEntityRadSensor(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RAD_SENSOR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRadSensor te) {
		if(level.getGameTime() % 20 != 0) return;
		te.rads = RadiationSystemNT.getRadForCoord((ServerLevel) level, pos);
		int output = te.rads < 1 ? (te.rads > 0 ? 1 : 0) : Math.min(15, 1 + (int) (Math.log10(te.rads) * 3));
		if(output != te.redstoneOutput) {
			te.redstoneOutput = output;
			level.updateNeighbourForOutputSignal(pos, state.getBlock());
		}
	}

	public int getComparatorLevel() {
		return redstoneOutput;
	}
}
