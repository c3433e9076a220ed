/*
 * Builds a small ball of meteoric ore centred one block below the feature origin, so part of it
 * stands above the ground, and sets a molten block at its centre.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModTerrainBlocks;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A meteorite that came down long ago: a lump of meteoric ore half buried in the surface, with a
 * still glowing core at its heart.
 */
public class FallenMeteoriteFeature extends Feature<NoneFeatureConfiguration> {

	/**
	 * These names are passed to ModTerrainBlocks.ore_meteor. Each block of the ball draws one of
	 * them on its own, so the ores come mixed.
	 */
	private static final String[] ORES = {"iron", "copper", "aluminium", "rareearth", "cobalt"};

	public FallenMeteoriteFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource rand = ctx.random();
		BlockPos centre = ctx.origin().below();
		// Gives up and places nothing unless the block under the centre renders as solid.
		if (!level.getBlockState(centre.below()).isSolidRender()) return false;
		int radius = 2 + rand.nextInt(2);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					// Radius 2 keeps 33 blocks, and radius 3 keeps 123.
					if (x * x + y * y + z * z > radius * radius) continue;
					pos.setWithOffset(centre, x, y, z);
					BlockState rock = ModTerrainBlocks.ore_meteor(ORES[rand.nextInt(ORES.length)]).defaultBlockState();
					level.setBlock(pos, rock, 2);
				}
			}
		}
		// Comes after the loop so that the core overwrites the ore rolled for the centre.
		level.setBlock(centre, ModTerrainBlocks.block_meteor_molten.get().defaultBlockState(), 2);
		return true;
	}
}
