package com.selnera.world.feature;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

import org.jspecify.annotations.Nullable;

/** Places ore veins: a string of blobs along a random line through the vein's centre. */
public final class OreVeinPlacer {

	/** The overworld stone an ore may replace. */
	public static final Predicate<BlockState> STONE = state -> state.is(BlockTags.BASE_STONE_OVERWORLD);

	private OreVeinPlacer() {}

	/**
	 * A vein of about {@code size} blocks of {@code ore} around {@code (x, y, z)}, put only where the
	 * block matches {@code target}. Returns how many blocks were set.
	 */
	public static int placeVein(WorldGenLevel level, RandomSource rand, int x, int y, int z, int size, BlockState ore,
			Predicate<BlockState> target) {
		return placeVein(level, rand, x, y, z, size, state -> target.test(state) ? ore : null);
	}

	/** A vein of the configured ore targets: each block takes the state of the first target it matches. */
	public static int placeVein(WorldGenLevel level, RandomSource rand, BlockPos centre, int size, List<OreConfiguration.TargetBlockState> targets) {
		return placeVein(level, rand, centre.getX(), centre.getY(), centre.getZ(), size, state -> {
			for (OreConfiguration.TargetBlockState target : targets) if (target.target.test(state, rand)) return target.state;
			return null;
		});
	}

	/** The vein itself; {@code replace} gives the state for a block, or null to leave it. */
	private static int placeVein(WorldGenLevel level, RandomSource rand, int x, int y, int z, int size,
			Function<BlockState, @Nullable BlockState> replace) {
		float angle = rand.nextFloat() * Mth.PI;
		double half = size / 8.0;
		double x0 = x + Mth.sin(angle) * half, x1 = x - Mth.sin(angle) * half;
		double z0 = z + Mth.cos(angle) * half, z1 = z - Mth.cos(angle) * half;
		double y0 = y + rand.nextInt(3) - 2, y1 = y + rand.nextInt(3) - 2;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int placed = 0;
		for (int i = 0; i <= size; i++) {
			double t = (double) i / size;
			double cx = Mth.lerp(t, x0, x1), cy = Mth.lerp(t, y0, y1), cz = Mth.lerp(t, z0, z1);
			// Blobs are widest in the middle of the vein and taper to its ends.
			double radius = (Mth.sin((float) (t * Math.PI)) + 1.0) * (rand.nextDouble() * size / 16.0) / 2.0 + 0.5;
			for (int bx = Mth.floor(cx - radius); bx <= Mth.floor(cx + radius); bx++) {
				for (int by = Mth.floor(cy - radius); by <= Mth.floor(cy + radius); by++) {
					for (int bz = Mth.floor(cz - radius); bz <= Mth.floor(cz + radius); bz++) {
						double dx = (bx + 0.5 - cx) / radius, dy = (by + 0.5 - cy) / radius, dz = (bz + 0.5 - cz) / radius;
						if (dx * dx + dy * dy + dz * dz >= 1.0) continue;
						pos.set(bx, by, bz);
						if (!level.ensureCanWrite(pos)) continue;
						BlockState ore = replace.apply(level.getBlockState(pos));
						if (ore == null) continue;
						level.setBlock(pos, ore, 2);
						placed++;
					}
				}
			}
		}
		return placed;
	}
}
