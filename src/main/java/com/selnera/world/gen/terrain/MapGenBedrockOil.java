/*
 * Places a small pocket of bedrock oil ore in the lowest layers of stone and bedrock, then stains
 * the surface around it. MapGenFeature.place calls generate once for each nearby origin chunk,
 * with a Random seeded from that origin. So an origin's roll, center and surface scatter come out
 * the same in every chunk it reaches, while each call only paints the blocks of the chunk being
 * placed. The returned flag reports only whether ore was placed, not surface changes.
 */
package com.selnera.world.gen.terrain;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModFallingBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.generic.DeadPlantBlock;
import com.selnera.blocks.generic.BlockNTMFlower;
import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MapGenBedrockOil extends MapGenFeature {

	private final int frequency;

	public MapGenBedrockOil(Codec<NoneFeatureConfiguration> codec, int frequency) {
		// Origins up to 4 chunks away in each direction are scanned for pockets that reach into
		// this chunk.
		super(codec, 4);
		this.frequency = frequency;
	}

	@Override
	protected boolean generate(WorldGenLevel level, ChunkGenerator generator, Random rand, long originSeed,
			int seaLevel, int originX, int originZ, int chunkX, int chunkZ, boolean forced) {
		// A bound of 1 could never equal frequency - 2, and nextInt throws for a bound of zero or
		// below.
		if (this.frequency <= 1) return false;
		// About 1 in frequency origins pass. The draw is made even when forced, so the center and
		// scatter draws after it keep their order.
		boolean roll = rand.nextInt(this.frequency) == this.frequency - 2;
		if (!roll && !forced) return false;

		// The pocket's seeded center, relative to this chunk.
		int xCoord = (chunkX - originX) * 16 + rand.nextInt(16);
		int zCoord = (chunkZ - originZ) * 16 + rand.nextInt(16);
		int floor = level.getMinY();
		BlockState oil = ModBlocks.ore_bedrock_oil.get().defaultBlockState();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		boolean placed = false;

		// A small diamond-shaped pocket in the bottom layers of stone and bedrock.
		for (int xi = 15; xi >= 0; xi--) {
			for (int zi = 15; zi >= 0; zi--) {
				for (int yi = 0; yi < SPOT_WIDTH; yi++) {
					pos.set((chunkX << 4) + xi, floor + yi, (chunkZ << 4) + zi);
					BlockState state = level.getBlockState(pos);
					if (!state.is(BlockTags.BASE_STONE_OVERWORLD) && !state.is(Blocks.BEDROCK)) continue;
					int dx = xCoord + xi;
					int dz = zCoord + zi;
					if (Math.abs(dx) >= SPOT_WIDTH || Math.abs(dz) >= SPOT_WIDTH) continue;
					// Diamond cut: with dx 3 and dz 2, layer yi 1 sums to 6 and is filled, while
					// layer yi 2 sums to 7 and is skipped.
					if (Math.abs(dx) + Math.abs(yi) + Math.abs(dz) > SPOT_WIDTH + 1) continue;
					set(level, pos, oil);
					placed = true;
				}
			}
		}

		// Surface dirt: every point strays around the seeded center with the same
		// standard deviation.
		DeadPlantBlock.Type[] deadTypes = DeadPlantBlock.Type.values();
		for (int i = 0; i < SPOT_COUNT; i++) {
			int rx = (int) (rand.nextGaussian() * 5.0) - xCoord;
			int rz = (int) (rand.nextGaussian() * 5.0) - zCoord;
			// All four rolls are drawn before the in-chunk test, so every point uses the same
			// draws and the scatter stays identical across chunks. Oily dirt comes up 1 in 10, a
			// flower 1 in 50 and a dead plant 1 in 20.
			int oilyRoll = rand.nextInt(10);
			int flowerRoll = rand.nextInt(50);
			int plantRoll = rand.nextInt(20);
			int plantType = rand.nextInt(deadTypes.length);
			// only paint points inside this chunk
			if (rx < 0 || rx >= 16 || rz < 0 || rz >= 16) continue;
			int ax = (chunkX << 4) + rx;
			int az = (chunkZ << 4) + rz;
			int y = top(level, ax, az);
			while (y >= level.getMinY()) {
				pos.set(ax, y, az);
				if (!opaque(level, pos, level.getBlockState(pos))) {
					y--;
					continue;
				}
				// check from one above the top solid block down to two below it
				for (int oy = 1; oy > -3; oy--) {
					BlockPos p = pos.offset(0, oy, 0);
					BlockState state = level.getBlockState(p);
					if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) {
						set(level, p, (oilyRoll == 0 ? ModFallingBlocks.dirt_oily : ModFallingBlocks.dirt_dead).get().defaultBlockState());
						if (oy == 0 && flowerRoll == 0) {
							set(level, p.above(), ModTerrainBlocks.plant_flower(BlockNTMFlower.Type.CD0).defaultBlockState());
						}
						// When both rolls hit, the dead plant is set last and replaces the flower.
						if (oy == 0 && plantRoll == 0) {
							set(level, p.above(), ModTerrainBlocks.plant_dead(deadTypes[plantType]).defaultBlockState());
						}
						break;
					} else if (state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(ModFallingBlocks.ore_oil_sand.get())) {
						set(level, p, (state.is(Blocks.RED_SAND) ? ModFallingBlocks.sand_dirty_red : ModFallingBlocks.sand_dirty).get().defaultBlockState());
						break;
					} else if (state.is(Blocks.STONE)) {
						set(level, p, ModBlocks.stone_cracked.get().defaultBlockState());
						break;
					}
				}
				// Only the first opaque block from the top is examined, so each point changes at
				// most one block plus its plant.
				break;
			}
		}
		return placed;
	}

	private static final int SPOT_WIDTH = 5;
	private static final int SPOT_COUNT = 50;
}
