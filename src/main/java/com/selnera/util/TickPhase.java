package com.selnera.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Spreads periodic work over ticks: a block or entity runs every {@code period} ticks, offset by
 * its position or id, so not all of them run on the same tick.
 */
public final class TickPhase {

	private TickPhase() {}

	public static boolean every(Level level, BlockPos pos, long period) {
		return Math.floorMod(level.getGameTime() + pos.asLong() * 31L, period) == 0L;
	}

	public static boolean every(BlockEntity be, long period) {
		return be.getLevel() != null && every(be.getLevel(), be.getBlockPos(), period);
	}

	public static boolean every(Entity entity, long period) {
		return Math.floorMod(entity.level().getGameTime() + entity.getId(), period) == 0L;
	}
}
