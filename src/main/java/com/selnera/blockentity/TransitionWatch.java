/*
 * Holds per-level observer lists: watchers keyed by packed block position, told when the block
 * entity there goes away, and chunk watchers, told when a chunk is suspended or resumed.
 */
package com.selnera.blockentity;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Level-owned block-entity observer registry for server chunk transitions.
 */

public final class TransitionWatch {

	/**
	 * Lists keep registration order and allow duplicates.
	 */
	private final Long2ObjectOpenHashMap<ArrayList<Watcher>> byPos =
			new Long2ObjectOpenHashMap<>();
	private final ArrayList<ChunkWatcher> chunkWatchers = new ArrayList<>(2);

	public void watch(long pos, Watcher watcher) {
		byPos.computeIfAbsent(pos, p -> new ArrayList<>(1)).add(watcher);
	}

	/**
	 * Searches from the end, so only the most recent identical registration is removed; an emptied
	 * list is dropped from the map.
	 */
	public void unwatch(long pos, Watcher watcher) {
		ArrayList<Watcher> watchers = byPos.get(pos);
		for (int i = watchers.size() - 1; i >= 0; --i)
			if (watchers.get(i) == watcher) {
				watchers.remove(i);
				break;
			}
		if (watchers.isEmpty()) byPos.remove(pos);
	}

	public void watchChunks(ChunkWatcher watcher) {
		chunkWatchers.add(watcher);
	}

	public void suspended(long chunk) {
		// Chunk watchers are notified in registration order.
		for (int i = 0; i < chunkWatchers.size(); ++i)
			chunkWatchers.get(i).suspended(chunk);
	}

	public void resumed(long chunk) {
		for (int i = 0; i < chunkWatchers.size(); ++i)
			chunkWatchers.get(i).resumed(chunk);
	}

	/**
	 * Notifies every observer registered for this block entity.
	 */
	public void gone(BlockEntity be, boolean expired) {
		// Lookup goes by position, so observers of any block entity at that position are told.
		// Walking backwards lets a watcher unwatch itself during gone without skipping others.
		ArrayList<Watcher> watchers = byPos.get(be.getBlockPos().asLong());
		if (watchers == null) return;
		for (int i = watchers.size() - 1; i >= 0; --i)
			watchers.get(i).gone(be, expired);
	}

	public interface Watcher {
		void gone(BlockEntity be, boolean expired);
	}

	public interface ChunkWatcher {
		void suspended(long chunk);

		void resumed(long chunk);
	}
}
