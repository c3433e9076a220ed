package com.selnera.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

/** Biome lookups and the crater rings a blast paints. */
public final class BiomeUtil {

	/** Share of the radius covered by the inner crater and by the crater rim. */
	private static final double INNER = 0.5, BOUNDARY = 0.75;

	private BiomeUtil() {}

	public static Holder<Biome> biomeAt(ServerLevel level, BlockPos pos) {
		return level.getBiome(pos);
	}

	/**
	 * The biome a blast leaves in the biome cell at quart position ({@code quartX}, {@code quartZ}):
	 * the inner crater near the centre, then the rim, then the outer fallout zone up to the radius;
	 * outside it the cell keeps {@code current}. A cell already painted keeps the stronger of its
	 * crater biome and the new one (inner before rim before outer).
	 */
	public static Holder<Biome> craterBiome(Holder<Biome> current, int quartX, int quartZ, double centerX, double centerZ, int radius,
			Holder<Biome> inner, Holder<Biome> boundary, Holder<Biome> outer,
			ResourceKey<Biome> innerKey, ResourceKey<Biome> boundaryKey, ResourceKey<Biome> outerKey) {
		double distance = Math.hypot(quartX * 4 + 2 - centerX, quartZ * 4 + 2 - centerZ);
		if (distance > radius) return current;
		int ring = distance <= radius * INNER ? 3 : distance <= radius * BOUNDARY ? 2 : 1;
		int held = current.is(innerKey) ? 3 : current.is(boundaryKey) ? 2 : current.is(outerKey) ? 1 : 0;
		if (held >= ring) return current;
		return ring == 3 ? inner : ring == 2 ? boundary : outer;
	}
}
