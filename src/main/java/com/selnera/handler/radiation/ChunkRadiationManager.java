package com.selnera.handler.radiation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The chunk radiation of server levels, through {@link #proxy}: reads give 0 and writes do
 * nothing on a client level.
 */
public final class ChunkRadiationManager {

	public static final ChunkRadiationManager proxy = new ChunkRadiationManager();

	private ChunkRadiationManager() {}

	public double getRadiation(Level level, BlockPos pos) {
		return level instanceof ServerLevel server ? RadiationSystemNT.getRadForCoord(server, pos) : 0D;
	}

	public void setRadiation(Level level, BlockPos pos, double rad) {
		if (level instanceof ServerLevel server) RadiationSystemNT.setRadForCoord(server, pos, rad);
	}

	public void incrementRad(Level level, BlockPos pos, double rad) {
		incrementRad(level, pos, rad, Double.MAX_VALUE);
	}

	/** Adds radiation, not raising it above {@code max}. */
	public void incrementRad(Level level, BlockPos pos, double rad, double max) {
		if (level instanceof ServerLevel server) RadiationSystemNT.incrementRad(server, pos, rad, max);
	}

	public void decrementRad(Level level, BlockPos pos, double rad) {
		if (level instanceof ServerLevel server) RadiationSystemNT.decrementRad(server, pos, rad);
	}
}
