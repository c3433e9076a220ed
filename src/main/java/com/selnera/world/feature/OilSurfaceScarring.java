package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** The stains oil leaves on the ground above a reserve. */
public final class OilSurfaceScarring {

	private OilSurfaceScarring() {}

	/**
	 * Stains one surface column in {@code rarity} within {@code radius} of {@code (x, z)}: soil turns
	 * oily, sand dirty, and now and then a puddle of oil is left on top.
	 */
	public static void generateOilSpot(Level level, RandomSource random, int x, int z, int radius, int rarity) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				if (dx * dx + dz * dz > radius * radius || random.nextInt(Math.max(rarity, 1)) != 0) continue;
				int bx = x + dx, bz = z + dz;
				BlockPos top = new BlockPos(bx, level.getHeight(Heightmap.Types.WORLD_SURFACE, bx, bz) - 1, bz);
				BlockState state = level.getBlockState(top);
				BlockState stain = null;
				if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) stain = ModBlocks.DIRT_OILY.get().defaultBlockState();
				else if (state.is(Blocks.RED_SAND)) stain = ModBlocks.SAND_DIRTY_RED.get().defaultBlockState();
				else if (state.is(Blocks.SAND)) stain = ModBlocks.SAND_DIRTY.get().defaultBlockState();
				if (stain == null) continue;
				level.setBlock(top, stain, 2);
				if (random.nextInt(4) == 0 && level.getBlockState(top.above()).isAir()) level.setBlock(top.above(), ModBlocks.OIL_SPILL.get().defaultBlockState(), 2);
			}
		}
	}
}
