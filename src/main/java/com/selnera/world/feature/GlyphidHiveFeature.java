/*
 * Carves a hive dome centred two blocks below the origin and puts the spawner at its centre.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A glyphid hive: a dome of hive blocks half sunk into the ground, hollow inside, with the spawner
 * that breeds the glyphids at its floor.
 */
public class GlyphidHiveFeature extends Feature<NoneFeatureConfiguration> {

	public GlyphidHiveFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource rand = ctx.random();
		BlockPos centre = ctx.origin().below(2);
		// Places nothing unless the block under the centre renders as solid.
		if (!level.getBlockState(centre.below()).isSolidRender()) return false;
		int radius = 4 + rand.nextInt(2);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					double d = Math.sqrt(x * x + y * y + z * z);
					if (d > radius) continue;
					pos.setWithOffset(centre, x, y, z);
					// Blocks more than radius minus 1.5 from the centre form a shell about one and
					// a half blocks thick: for radius 4, (0,3,0) at distance 3 is hive. Inside,
					// only the upper half is cleared, so (0,2,0) becomes air while (0,-2,0) keeps
					// whatever was there.
					if (d > radius - 1.5) level.setBlock(pos, ModBlocks.GLYPHID_BASE.get().defaultBlockState(), 2);
					else if (y >= 0) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
				}
			}
		}
		level.setBlock(centre, ModBlocks.GLYPHID_SPAWNER.get().defaultBlockState(), 2);
		return true;
	}
}
