/*
 * Carves a parabolic bowl into the surface and lines its floor with the sellafield_slaked block.
 * Each origin seed fixes the chance roll and the radius, both drawn before any per-column draw, so
 * all chunks around an origin agree on the crater's size. Each call carves only the columns of its
 * own chunk.
 */
package com.selnera.world.gen.terrain;

import com.selnera.blocks.ModFalloutBlocks;
import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MapGenCrater extends MapGenFeature {

	private final int frequency;
	/**
	 * The radius is drawn as nextInt(56) + 8, so it runs from 8 to 63 blocks.
	 */
	private final int minSize = 8;
	private final int maxSize = 64;
	/** Null means the biome cannot constrain us, always spawn */
	private final ResourceKey<Biome> targetBiome;

	public MapGenCrater(Codec<NoneFeatureConfiguration> codec, int frequency, ResourceKey<Biome> targetBiome) {
		super(codec, 8); // covers the largest crater's radius
		this.frequency = frequency;
		this.targetBiome = targetBiome;
	}

	/**
	 * Gives the full depth at the center, falling to zero at rad. With rad 20 and depth 7, x 10
	 * gives 7 - 0.25 * 7 = 5.25.
	 */
	private static double depthFunc(double x, double rad, double depth) {
		return -Math.pow(x, 2) / Math.pow(rad, 2) * depth + depth;
	}

	@Override
	protected boolean generate(WorldGenLevel level, ChunkGenerator generator, Random rand, long originSeed,
			int seaLevel, int originX, int originZ, int chunkX, int chunkZ, boolean forced) {
		if (this.frequency <= 0) return false;
		boolean roll = rand.nextInt(this.frequency) == 0;
		if (!forced) {
			if (!roll) return false;
			// The biome is sampled only after the roll passes, and forced placement skips both
			// checks.
			if (this.targetBiome != null && !originBiome(level, generator, originX, originZ, seaLevel).is(this.targetBiome)) return false;
		}
		// This is in chunks; times 16 plus the column offset, it gives the column's block offset
		// from the origin chunk's corner, which is the bowl's center.
		int xCoord = -originX + chunkX;
		int zCoord = -originZ + chunkZ;
		double radius = rand.nextInt(this.maxSize - this.minSize) + this.minSize;
		double depth = radius * 0.35;
		BlockState regolith = ModFalloutBlocks.sellafield_slaked.get().defaultBlockState();
		BlockState rock = regolith; // the underlying rock takes the same regolith
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int floor = level.getMinY();
		boolean placed = false;

		// Carve a parabolic bowl into every column of this chunk within the radius.
		for (int xi = 15; xi >= 0; xi--) {
			for (int zi = 15; zi >= 0; zi--) {
				int ax = (chunkX << 4) + xi;
				int az = (chunkZ << 4) + zi;
				int y = top(level, ax, az);
				while (y >= floor) {
					pos.set(ax, y, az);
					BlockState state = level.getBlockState(pos);
					// Steps past air and other non-solid blocks until it reaches a solid block or
					// fluid, so a fluid surface is carved as well.
					if (!opaque(level, pos, state) && state.getFluidState().isEmpty()) {
						y--;
						continue;
					}
					int x = xCoord * 16 + xi;
					int z = zCoord * 16 + zi;
					// the rim is jittered by up to two blocks
					double r = Math.sqrt(x * x + z * z);
					if (r - rand.nextInt(3) > radius) break;
					// The upper clamp keeps the carving above the two lowest layers. A column just
					// past the radius gives a negative depth, which clamps to 0.
					int dep = (int) Mth.clamp(depthFunc(r, radius, depth), 0, y - floor - 1);
					for (int i = 0; i < dep; i++) set(level, pos.setY(y - i), Blocks.AIR.defaultBlockState());
					y -= dep;
					// line the bottom with up to 3 blocks, regolith toward the center
					dep = Math.min(3, y - floor - 1);
					// Regolith goes within about a third of the radius, minus the jitter: radius
					// 30 gives regolith where r plus 0 to 2 is at most 10.
					BlockState fill = r + rand.nextInt(3) <= radius / 3.0 ? regolith : rock;
					for (int i = 0; i < dep; i++) set(level, pos.setY(y - i), fill);
					placed = true;
					break;
				}
			}
		}
		return placed;
	}
}
