package com.selnera.util;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** Heights to drop things from. */
public final class DropHeight {

	/** Blocks kept between the drop and the highest block below it. */
	private static final int CLEARANCE = 10;

	private DropHeight() {}

	/**
	 * {@code preferred}, or higher where the terrain at the column reaches up to it, but never above
	 * the top of the world.
	 */
	public static double clearOfTerrain(Level level, double preferred, double x, double z) {
		int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
		return Math.min(Math.max(preferred, surface + CLEARANCE), level.getMaxY());
	}
}
