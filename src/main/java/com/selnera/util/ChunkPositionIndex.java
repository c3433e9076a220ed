package com.selnera.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/** Packed block positions grouped by the chunk they lie in. */
public final class ChunkPositionIndex {

	private final Long2ObjectOpenHashMap<LongOpenHashSet> byChunk = new Long2ObjectOpenHashMap<>();

	private static long chunkOf(long posKey) {
		return ChunkPos.pack(BlockPos.getX(posKey) >> 4, BlockPos.getZ(posKey) >> 4);
	}

	public void add(long posKey) {
		byChunk.computeIfAbsent(chunkOf(posKey), c -> new LongOpenHashSet()).add(posKey);
	}

	public void remove(long posKey) {
		long chunk = chunkOf(posKey);
		LongOpenHashSet positions = byChunk.get(chunk);
		if (positions != null && positions.remove(posKey) && positions.isEmpty()) byChunk.remove(chunk);
	}

	/** The positions in a chunk, or null when there are none. */
	public @Nullable LongOpenHashSet get(long chunkKey) {
		return byChunk.get(chunkKey);
	}

	/** Removes and returns the positions in a chunk, or null when there are none. */
	public @Nullable LongOpenHashSet take(long chunkKey) {
		return byChunk.remove(chunkKey);
	}
}
