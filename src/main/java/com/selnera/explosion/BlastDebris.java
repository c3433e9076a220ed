package com.selnera.explosion;

import com.selnera.entity.projectile.RubbleEntity;
import com.selnera.entity.projectile.ShrapnelEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** What a blast throws about: burning shrapnel, chunks of rock, and the loose ground it jolts up. */
public final class BlastDebris {

	private BlastDebris() {}

	/** {@code count} pieces of shrapnel flung out and up in all directions. */
	public static void shrapnel(Level level, double x, double y, double z, int count) {
		if (level.isClientSide()) return;
		RandomSource random = level.getRandom();
		for (int i = 0; i < count; i++) {
			level.addFreshEntity(new ShrapnelEntity(level, x, y, z,
					random.nextGaussian() * 0.5, 0.5 + random.nextDouble(), random.nextGaussian() * 0.5));
		}
	}

	/** {@code count} pieces of shrapnel sprayed along {@code (dx, dy, dz)}, scattered by {@code spread}. */
	public static void shower(Level level, double x, double y, double z, double dx, double dy, double dz, int count, double spread) {
		if (level.isClientSide()) return;
		RandomSource random = level.getRandom();
		for (int i = 0; i < count; i++) {
			level.addFreshEntity(new ShrapnelEntity(level, x, y, z,
					dx + random.nextGaussian() * spread, dy + random.nextGaussian() * spread, dz + random.nextGaussian() * spread));
		}
	}

	/** {@code count} chunks of the ground under the blast thrown about. */
	public static void rubble(Level level, double x, double y, double z, int count) {
		if (level.isClientSide()) return;
		RandomSource random = level.getRandom();
		BlockState ground = level.getBlockState(BlockPos.containing(x, y - 1, z));
		if (ground.isAir() || !ground.getFluidState().isEmpty()) ground = Blocks.STONE.defaultBlockState();
		for (int i = 0; i < count; i++) {
			RubbleEntity rubble = new RubbleEntity(level, x, y, z);
			rubble.setBlockState(ground);
			rubble.setDeltaMovement(random.nextGaussian() * 0.75, 0.75 + random.nextDouble(), random.nextGaussian() * 0.75);
			level.addFreshEntity(rubble);
		}
	}

	/**
	 * Tears up to {@code count} loose surface blocks within {@code radius} out of the ground and
	 * throws them upward at up to {@code strength} blocks a tick.
	 */
	public static void jolt(Level level, double x, double y, double z, double radius, int count, double strength) {
		if (level.isClientSide()) return;
		RandomSource random = level.getRandom();
		for (int i = 0; i < count; i++) {
			int bx = (int) Math.floor(x + (random.nextDouble() * 2 - 1) * radius);
			int bz = (int) Math.floor(z + (random.nextDouble() * 2 - 1) * radius);
			BlockPos pos = new BlockPos(bx, level.getHeight(Heightmap.Types.MOTION_BLOCKING, bx, bz) - 1, bz);
			BlockState state = level.getBlockState(pos);
			if (state.isAir() || !state.getFluidState().isEmpty() || state.getDestroySpeed(level, pos) < 0) continue;
			level.removeBlock(pos, false);
			RubbleEntity rubble = new RubbleEntity(level, bx + 0.5, pos.getY() + 0.5, bz + 0.5);
			rubble.setBlockState(state);
			rubble.setDeltaMovement(random.nextGaussian() * 0.2, strength * (0.5 + random.nextDouble() * 0.5), random.nextGaussian() * 0.2);
			level.addFreshEntity(rubble);
		}
	}
}
