/*
 * Tracks, for one bulk operation, which positions were written and which multiblock core (origin)
 * claims each cell, with state kept separately per ServerLevel in Claims records created on first
 * use. register expands a core's packed cell offsets into world positions and passes each
 * in-bounds one to claim. claim stores a core-relative entry for the cell and adds an
 * owner-relative offset to the core's list. cells later returns only the offsets whose entry still
 * names that core, and clear discards every level's state.
 */
package com.selnera.world.bulk;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.IdentityHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;

/** Per-level multiblock ownership claims and written positions of one bulk operation. */
public final class BulkSession {

	private static final long[] EMPTY = new long[0];
	private static long nextClientId;

	/**
	 * Keyed by identity, so each ServerLevel instance gets its own Claims.
	 */
	private final IdentityHashMap<ServerLevel, Claims> levels = new IdentityHashMap<>();

	/** Positive client placement id. */
	public static long nextClientId() {
		// Pre-increments a static counter that is shared by every session and left alone by clear,
		// so the first id is 1 and ids keep rising across operations.
		return ++nextClientId;
	}

	public void recordWrite(ServerLevel level, long pos) {
		levels.computeIfAbsent(level, ignored -> new Claims()).written.add(pos);
	}

	public boolean wasWritten(ServerLevel level, long pos) {
		Claims claims = levels.get(level);
		return claims != null && claims.written.contains(pos);
	}

	public void register(ServerLevel level, BlockPos origin, long[] cells) {
		Claims claims = levels.computeIfAbsent(level, ignored -> new Claims());
		// Records the registry id of the block now at origin, so a core whose cells all fall out
		// of bounds still gets an owner id.
		claims.ownerIds.put(origin.asLong(), BuiltInRegistries.BLOCK.getId(level.getBlockState(origin).getBlock()));
		for (long cell : cells) {
			BlockPos pos = origin.offset(
					MultiblockCoreIndex.dxOf(cell),
					MultiblockCoreIndex.dyOf(cell),
					MultiblockCoreIndex.dzOf(cell));
			// Cells beyond the build height or the world border are skipped, so they are never
			// claimed or listed for this origin.
			if (level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos)) continue;
			claim(level, origin, pos, MultiblockCoreIndex.populationOf(cell));
		}
	}

	public void claim(ServerLevel level, BlockPos origin, BlockPos pos, int population) {
		if (population < 0 || population > 2) {
			throw new IllegalArgumentException("Unknown bulk ownership population " + population);
		}
		Claims claims = levels.computeIfAbsent(level, ignored -> new Claims());
		// The entry points from the cell back to the core: origin (10,64,10) claiming pos
		// (12,64,9) stores dx -2, dy 0, dz 1 with the population.
		long packed = MultiblockCoreIndex.pack(0,
				origin.getX() - pos.getX(), origin.getY() - pos.getY(), origin.getZ() - pos.getZ(), population);
		// Re-claiming a cell with an identical claim returns early, and an entry already in the
		// owned list is not added again, so owned lists never get duplicates. A later claim by a
		// different origin overwrites the cell but stays listed
		// under the old origin; cells() filters those out.
		if (claims.cells.put(pos.asLong(), packed) == packed) {
			return;
		}
		claims.ownerIds.put(origin.asLong(), BuiltInRegistries.BLOCK.getId(level.getBlockState(origin).getBlock()));
		LongArrayList ownedCells = claims.owned.computeIfAbsent(origin.asLong(), ignored -> new LongArrayList());
		// The owned list uses the opposite sign, cell minus origin, so the example above lists
		// (2,0,-1); cells() recomputes the core-relative entry from it to compare.
		long offset = MultiblockCoreIndex.pack(0,
				pos.getX() - origin.getX(), pos.getY() - origin.getY(), pos.getZ() - origin.getZ(), population);
		if (!ownedCells.contains(offset)) ownedCells.add(offset);
	}

	public long at(ServerLevel level, long pos) {
		Claims claims = levels.get(level);
		// Long.MIN_VALUE means no claim, both for a level with no claims and, through the map
		// default, for an unclaimed position.
		return claims == null ? Long.MIN_VALUE : claims.cells.get(pos);
	}

	public int ownerId(ServerLevel level, long origin) {
		// Gives -1 for an origin with no recorded id; the level must already have claims.
		return levels.get(level).ownerIds.get(origin);
	}

	/** Owner-relative cells whose packed claim still names this origin. */
	public long[] cells(ServerLevel level, BlockPos origin) {
		Claims claims = levels.get(level);
		LongArrayList candidates = claims == null ? null : claims.owned.get(origin.asLong());
		if (candidates == null) return EMPTY;
		LongArrayList result = new LongArrayList(candidates.size());
		for (long candidate : candidates) {
			BlockPos pos = origin.offset(
					MultiblockCoreIndex.dxOf(candidate),
					MultiblockCoreIndex.dyOf(candidate),
					MultiblockCoreIndex.dzOf(candidate));
			long current = claims.cells.get(pos.asLong());
			long expected = MultiblockCoreIndex.pack(0,
					origin.getX() - pos.getX(), origin.getY() - pos.getY(), origin.getZ() - pos.getZ(),
					MultiblockCoreIndex.populationOf(candidate));
			// A candidate is kept only if the cell's current entry still points to this origin
			// with the same population; a later claim by another core drops it.
			if (current == expected) result.add(candidate);
		}
		return result.toLongArray();
	}

	public void clear() {
		levels.clear();
	}

	private static final class Claims {

		final LongOpenHashSet written = new LongOpenHashSet();
		/**
		 * Maps a cell position to its core-relative claim; owned maps a core position to
		 * owner-relative offsets, some of which may be stale.
		 */
		final Long2LongOpenHashMap cells = new Long2LongOpenHashMap();
		final Long2IntOpenHashMap ownerIds = new Long2IntOpenHashMap();
		final Long2ObjectOpenHashMap<LongArrayList> owned = new Long2ObjectOpenHashMap<>();

		private Claims() {
			cells.defaultReturnValue(Long.MIN_VALUE);
			ownerIds.defaultReturnValue(-1);
		}
	}
}
