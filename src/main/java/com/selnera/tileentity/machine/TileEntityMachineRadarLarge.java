/*
 * Radar block entity with its own registered type and a 3,000-block range; scanning, power and
 * linking are all inherited from the standard radar.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModRadarUtilityBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The large radar: the same radar with three times the range. */
public class TileEntityMachineRadarLarge extends TileEntityMachineRadarNT {

	public TileEntityMachineRadarLarge(BlockPos pos, BlockState state) {
		super(ModRadarUtilityBlockEntities.RADAR_LARGE.get(), pos, state);
	}

	@Override
	public int getRange() {
		// The sweep compares squared horizontal distance against this, so contacts up to 3,000
		// blocks out are listed.
		return 3_000;
	}

	@Override public String getDefaultName() { return "container.radarLarge"; }
}
