package com.selnera.world.gen.nbt;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Position-seeded randomness for structure processors: the same world seed, position and purpose
 * always give the same roll, however often or in whichever order a piece is processed.
 */
public final class ProcessorRandom {

	private ProcessorRandom() {}

	/** Purpose salt for the mob of a spawner. */
	public static final long SPAWNER_ENTITY = 0x5BA57E7E11L;

	/** A random source for one position and purpose. */
	public static RandomSource at(LevelReader level, int x, int y, int z, long salt) {
		long seed = level instanceof WorldGenLevel worldGen ? worldGen.getSeed() : 0L;
		return RandomSource.create(seed ^ Mth.getSeed(x, y, z) ^ salt);
	}

	/** One entry of a non-empty weighted list, picked for the position and purpose. */
	public static <T> T weighted(LevelReader level, int x, int y, int z, long salt, WeightedList<T> list) {
		return list.getRandomOrThrow(at(level, x, y, z, salt));
	}
}
