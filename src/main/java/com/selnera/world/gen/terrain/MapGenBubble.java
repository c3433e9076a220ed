package com.selnera.world.gen.terrain;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModFallingBlocks;
import com.selnera.blocks.ModOilBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.generic.DeadPlantBlock;
import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MapGenBubble extends MapGenFeature {

	private final int frequency;
	private final int minSize;
	private final int maxSize;
	private final int minY;
	private final int rangeY;
	private final boolean fuzzy;
	private final Predicate<BlockState> replace;
	private final Supplier<BlockState> block;
	/** Which biomes may receive this vein. Null means no restriction. */
    private final Predicate<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> canSpawn;

	public MapGenBubble(Codec<NoneFeatureConfiguration> codec, int frequency, int minSize, int maxSize, int minY,
			int rangeY, boolean fuzzy, Predicate<BlockState> replace, Supplier<BlockState> block,
			Predicate<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> canSpawn) {
		// The range has to cover the largest radius in chunks: a maxSize of 48, for example, gives
		// 48 / 8 + 1 = 7 chunks.
		super(codec, maxSize / 8 + 1);
		this.frequency = frequency;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.minY = minY;
		this.rangeY = rangeY;
		this.fuzzy = fuzzy;
		this.replace = replace;
		this.block = block;
		this.canSpawn = canSpawn;
	}

	/**
	 * Sizes 8–15, centered at Y 15–39, replacing stone only, with no biome restriction.
	 */
	public static MapGenBubble oil(Codec<NoneFeatureConfiguration> codec, int frequency) {
		return new MapGenBubble(codec, frequency, 8, 16, 15, 25, false,
				s -> s.is(Blocks.STONE),
				() -> ModOilBlocks.ore_oil.get().defaultBlockState(), null);
	}

	public static MapGenBubble oilSand(Codec<NoneFeatureConfiguration> codec) {
		// Sizes 16–47, centered at Y 56–71, frayed edge, replacing sand.
		return new MapGenBubble(codec, 200, 16, 48, 56, 16, true,
				s -> s.is(Blocks.SAND) || s.is(Blocks.RED_SAND),
				() -> ModFallingBlocks.ore_oil_sand.get().defaultBlockState(),
				// only warm biomes without rain
				biome -> !LegacyClimate.lightning(biome) && LegacyClimate.temperature(biome) >= 1.5F);
	}

	@Override
	protected boolean generate(WorldGenLevel level, ChunkGenerator generator, Random rand, long originSeed,
			int seaLevel, int originX, int originZ, int chunkX, int chunkZ, boolean forced) {
		if (this.frequency <= 0) return false;
		Holder<Biome> biome = null;
		// Hot and dry biomes get a three times higher chance.
		int effecFreq = this.frequency;
		if (!forced) {
			// Pre-check from the origin seed at the full and at a third of the
			// frequency, before the biome is sampled.
			int slow = Math.max(1, this.frequency / 3);
			// A fresh Random on the origin seed avoids consuming values from rand, so the main
			// roll below stays the same in every chunk that scans this origin.
			boolean full = new Random(originSeed).nextInt(this.frequency) == this.frequency - 1;
			boolean third = new Random(originSeed).nextInt(slow) == slow - 1;
			// An origin that fails both the full-rate and the third-rate checks cannot pass the
			// later roll at either rate, so the biome lookup is skipped.
			if (!full && !third) return false;
			biome = originBiome(level, generator, originX, originZ, seaLevel);
			// With a frequency of 200, for example, hot dry biomes roll 1 in 66.
			if (LegacyClimate.hotAndDry(biome)) effecFreq /= 3;
			if (effecFreq <= 0) effecFreq = 1; // super-frequent veins must still roll
		}
		boolean roll = rand.nextInt(effecFreq) == effecFreq - 1;
		// Forced turns skip the roll and the biome check.
		if (!forced && (!roll || this.canSpawn != null && !this.canSpawn.test(biome))) return false;

		// The pocket's center, relative to this chunk.
		int xCoord = (chunkX - originX) * 16 + rand.nextInt(16);
		int zCoord = (chunkZ - originZ) * 16 + rand.nextInt(16);
		int yCoord = rand.nextInt(this.rangeY) + this.minY;
		// nextInt needs maxSize > minSize; the radius ranges from minSize to maxSize - 1.
		double radius = rand.nextInt(this.maxSize - this.minSize) + this.minSize;
		// Halving the squared radius makes the pocket's effective radius radius / sqrt(2).
		double radiusSqr = radius * radius / 2.0;
		// clamp the pocket's bounding box to the vertical limits
		int yMin = Math.max(Math.max(1, level.getMinY()), Mth.floor(yCoord - radius));
		// The 127 ceiling holds even when the world is taller. The loop's upper bound is
		// exclusive, so yMax itself is never filled.
		int yMax = Math.min(Math.min(127, level.getMaxY()), Mth.ceil(yCoord + radius));
		BlockState ore = this.block.get();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		boolean placed = false;

		for (int xi = 15; xi >= 0; xi--) {
			for (int zi = 15; zi >= 0; zi--) {
				// Coordinates and rand draws run in a fixed order, so the fuzzy noise comes out
				// the same on every run for a given seed.
				for (int y = yMin; y < yMax; y++) {
					pos.set((chunkX << 4) + xi, y, (chunkZ << 4) + zi);
					BlockState atState = level.getBlockState(pos);
					double fuzz = this.fuzzy ? rand.nextDouble() : 0.0;
					if (!this.replace.test(atState)) continue;
					int dx = xCoord + xi;
					int dz = zCoord + zi;
					int dy = yCoord - y;
					// vertical distance weighs three times, flattening the pocket
					double dist = dx * dx + dz * dz + dy * dy * 3;
					// fuzzy pockets get a randomly frayed edge
					if (this.fuzzy) dist -= fuzz * radiusSqr / 3.0;
					if (dist < radiusSqr) {
						set(level, pos, ore);
						placed = true;
					}
				}
			}
		}

		// The surface marks: dirt spills and the spill column.
		if (rand.nextInt(1) == 0) {
			addSurfaceSpot(level, rand, xCoord, zCoord, chunkX, chunkZ);
		}
		return placed;
	}

	private static void addSurfaceSpot(WorldGenLevel level, Random rand, int xCoord, int zCoord,
			int chunkX, int chunkZ) {
		DeadPlantBlock.Type[] deadTypes = DeadPlantBlock.Type.values();
		int x, y, z;
		int spotCount = 150;
		int spotWidth = 7;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		// Surface dirt: every point strays around the seeded center with the same
		// standard deviation; close to the center the dirt is oily, further out dead.
		for (int i = 0; i < spotCount; i++) {
			int dx = (int) (rand.nextGaussian() * spotWidth);
			int dz = (int) (rand.nextGaussian() * spotWidth);
			int plantRoll = rand.nextInt(20);
			int plantType = rand.nextInt(deadTypes.length);
			x = dx - xCoord;
			z = dz - zCoord;
			// only paint points inside this chunk
			if (x < 0 || x >= 16 || z < 0 || z >= 16) continue;
			int ax = (chunkX << 4) + x;
			int az = (chunkZ << 4) + z;
			y = top(level, ax, az);
			while (y >= level.getMinY()) {
				pos.set(ax, y, az);
				if (!opaque(level, pos, level.getBlockState(pos))) {
					y--;
					continue;
				}
				// check from one above the top solid block down to two below it
				for (int o = 1; o > -3; o--) {
					BlockPos p = pos.offset(0, o, 0);
					BlockState state = level.getBlockState(p);
					int distSq = dx * dx + dz * dz;
					// The threshold uses integer division: 7 / 2 = 3, so only offsets with dx² +
					// dz² < 9 count as inner.
					boolean inner = distSq < (spotWidth / 2) * (spotWidth / 2);
					if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) {
						set(level, p, (inner ? ModFallingBlocks.dirt_oily : ModFallingBlocks.dirt_dead).get().defaultBlockState());
						if (!inner && o == 0 && plantRoll == 0) {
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
				break;
			}
		}

		// Five columns at and around the center; each walks down from the surface,
		// tallying solid blocks and converting by depth. The center column gets a
		// hole with an oil spill, the others cracked stone.
		int[][] spotTypes = {{0, 0}, {0, -1}, {0, 1}, {-1, 0}, {1, 0}};
		// Index 1 is the center column; indices 2 through 5 are its four neighbors.
		for (int i = 1; i < 6; i++) {
			x = spotTypes[i - 1][0] - xCoord;
			z = spotTypes[i - 1][1] - zCoord;
			// only paint columns inside this chunk
			if (x < 0 || x >= 16 || z < 0 || z >= 16) continue;
			int ax = (chunkX << 4) + x;
			int az = (chunkZ << 4) + z;
			int solids = 0;
			y = top(level, ax, az);
			while (y >= level.getMinY()) {
				pos.set(ax, y, az);
				BlockState state = level.getBlockState(pos);
				if (state.isAir()) {
					y--;
					continue;
				}
				// Stops at the first fluid so no hole is opened under water.
				if (!state.getFluidState().isEmpty()) break;
				if (!opaque(level, pos, state)) {
					y--;
					continue;
				}
				solids++;
				if (i > 1) {
					set(level, pos, ModBlocks.stone_cracked.get().defaultBlockState());
					if (solids >= 4) break;
				} else {
					// The top two solid blocks become air, the third becomes an oil spill, and the
					// fourth to sixth become cracked stone.
					if (solids < 3) set(level, pos, Blocks.AIR.defaultBlockState());
					if (solids == 3) set(level, pos, ModOilBlocks.oil_spill.get().defaultBlockState());
					if (solids > 3 && solids < 7) set(level, pos, ModBlocks.stone_cracked.get().defaultBlockState());
					if (solids >= 7) break;
				}
				y--;
			}
		}
	}
}
