/*
 * Scatters a configured plant state around the feature origin with a fixed number of random tries.
 * A try is kept only on an empty block where the state can survive, and the method reports whether
 * any try landed.
 */
package com.selnera.world.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;

/** A patch of a plant: up to {@link #TRIES} tries around the origin, each kept where the plant can grow. */
public class LegacyFlowerFeature extends Feature<BlockStateConfiguration> {

	public static final int TRIES = 8;

	public LegacyFlowerFeature(Codec<BlockStateConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<BlockStateConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource rand = ctx.random();
		BlockState plant = ctx.config().state;
		boolean placed = false;
		for (int i = 0; i < TRIES; i++) {
			// Each offset is the difference of two nextInt calls, so it runs from -7 to 7
			// horizontally and -3 to 3 vertically, bunched toward zero.
			BlockPos pos = ctx.origin().offset(rand.nextInt(8) - rand.nextInt(8), rand.nextInt(4) - rand.nextInt(4), rand.nextInt(8) - rand.nextInt(8));
			// A failed try is skipped, not retried. A position drawn twice fails the empty-block
			// check the second time.
			if (level.isEmptyBlock(pos) && plant.canSurvive(level, pos)) {
				level.setBlock(pos, plant, 2);
				placed = true;
			}
		}
		// False only when all eight tries failed.
		return placed;
	}
}
