/*
 * Hollows out a rare spherical cave and crusts its stone rim with sulfur ore. A chunk first has to
 * pass a one-in-RARITY roll. A centre is then chosen low in the chunk, and a cube around it is
 * walked: blocks within the radius become cave air, and stone in the one-block shell beyond may
 * turn to ore.
 */
package com.selnera.world.feature;

import com.selnera.util.RegistryUtil;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * An ore cave: one chunk in {@link #RARITY} holds a hollow deep below, between Y 10 and 30, whose
 * stone walls are crusted with sulfur.
 */
public class OreCaveFeature extends Feature<NoneFeatureConfiguration> {

	public static final int RARITY = 20;

	public OreCaveFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource rand = ctx.random();
		// A failed roll returns false before the world is touched.
		if (rand.nextInt(RARITY) != 0) return false;
		// The centre is the middle of the origin's chunk, at y 10 to 30 inclusive.
		BlockPos centre = new BlockPos((ctx.origin().getX() & ~15) + 8, 10 + rand.nextInt(21), (ctx.origin().getZ() & ~15) + 8);
		BlockState ore = BuiltInRegistries.BLOCK.getValue(RegistryUtil.id("ore_sulfur")).defaultBlockState();
		// The radius is 3 to 5, and the loops reach one block past it to cover the ore shell.
		int radius = 3 + rand.nextInt(3);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = -radius - 1; x <= radius + 1; x++) {
			for (int y = -radius - 1; y <= radius + 1; y++) {
				for (int z = -radius - 1; z <= radius + 1; z++) {
					// For example, offset (3, 2, 0) gives d of about 3.6. With radius 3 that block
					// lies in the shell, so it gets ore one time in three if it is stone.
					double d = Math.sqrt(x * x + y * y + z * z);
					pos.setWithOffset(centre, x, y, z);
					if (d <= radius) level.setBlock(pos, Blocks.CAVE_AIR.defaultBlockState(), 2);
					else if (d <= radius + 1 && OreVeinPlacer.STONE.test(level.getBlockState(pos)) && rand.nextInt(3) == 0) level.setBlock(pos, ore, 2);
				}
			}
		}
		return true;
	}
}
