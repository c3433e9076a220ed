package com.selnera.api.fluidmk2;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A level's cache of the receivers senders push into, by position and side; dropped for a position
 * whenever something there changes.
 */
public final class FlushIndex {

	/** One cached lookup: the fluid asked for and what answered (null: nothing). */
	private record Found(Fluid fluid, @Nullable FluidHandler handler) {}

	private final Long2ObjectOpenHashMap<Found[]> found = new Long2ObjectOpenHashMap<>();

	public static FlushIndex of(ServerLevel level) {
		FlushIndex index = level.hbm$flushIndex();
		if (index == null) level.hbm$flushIndex(index = new FlushIndex());
		return index;
	}

	/** Something changed at the position: its lookups are made again. */
	public static void invalidateAt(ServerLevel level, long posKey) {
		FlushIndex index = level.hbm$flushIndex();
		if (index != null) index.found.remove(posKey);
	}

	public static void invalidateAll(ServerLevel level) {
		FlushIndex index = level.hbm$flushIndex();
		if (index != null) index.found.clear();
	}

	/** The receiver at {@code pos} for {@code fluid} on {@code side}, cached until the position changes. */
	public @Nullable FluidHandler receiver(ServerLevel level, BlockPos pos, Direction side, Fluid fluid) {
		Found[] bySide = found.computeIfAbsent(pos.asLong(), k -> new Found[6]);
		Found hit = bySide[side.ordinal()];
		if (hit != null && hit.fluid == fluid) return hit.handler;
		FluidHandler handler = FluidCaps.RECEIVER == null ? null : FluidCaps.RECEIVER.getCapability(level, pos, null, null, FluidFace.of(side, fluid));
		bySide[side.ordinal()] = new Found(fluid, handler);
		return handler;
	}
}
