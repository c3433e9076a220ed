package com.selnera.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/**
 * The random streams a level derives from its seed: each domain, named by a {@link WorldgenHash},
 * gives every block position its own stream, so whatever is rolled there is the same each time.
 */
public final class NtmWorldgenFields {

	private final long seed;

	public NtmWorldgenFields(long seed) {
		this.seed = seed;
	}

	/** The fields of the level. */
	public static NtmWorldgenFields get(ServerLevel level) {
		return level.hbm$worldgenFields();
	}

	/** The stream of {@code domain} at {@code pos}. */
	public RandomSource random(long domain, BlockPos pos) {
		return new LegacyRandomSource(WorldgenHash.mix(WorldgenHash.mix(seed, domain), pos.asLong()));
	}
}
