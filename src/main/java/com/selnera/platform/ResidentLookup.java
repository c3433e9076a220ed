/*
 * Caches one capability lookup at a fixed position in a server level, keeping the result only when
 * it is a live block entity in a readable chunk. A cached entry watches its block entity's
 * position through the level's transitions and is filed in a per-level Index keyed by position and
 * by chunk. When the block entity goes, the position is dropped, or the chunk unloads, the Index
 * or the watch callback clears the memo, so the next find looks up again. Non-block-entity results
 * are passed through fresh and never cached.
 */
package com.selnera.platform;

import com.selnera.blockentity.TransitionWatch;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.BlockLookupCache;
import com.selnera.capability.ResolvedCapCache;
import com.selnera.util.ChunkPositionIndex;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/// One pos's cache slot: stores the found BE, dies with it for ill or for good.
///
/// Only BE lookups should be cached, everything else is either free or uncached
public abstract class ResidentLookup<T> implements BlockLookupCache<T>, TransitionWatch.Watcher {
	
	protected final ServerLevel level;
	protected final BlockPos pos;
	/**
	 * Compared by identity in Index.find, while context is compared with Objects.equals.
	 */
	private final Object token;
	private final @Nullable Object context;
	/**
	 * Non-null only while a block entity is cached and watched; every other find result leaves it
	 * null.
	 */
	private @Nullable T memo;
	
	protected ResidentLookup(ServerLevel level, BlockPos pos, Object token, @Nullable Object context) {
		this.level = level;
		this.pos = pos.immutable();
		this.token = token;
		this.context = context;
	}
	
	protected abstract @Nullable T lookup();
	
	protected abstract @Nullable T fresh(T found);
	
	@Override
	public final @Nullable T find() {
		T cached = memo;
		if (cached != null) return cached;

		// A null lookup is not cached, so each later find retries it.
		T found = lookup();
		if (found == null) return null;
		if (found instanceof BlockEntity be) {
			BlockPos at = be.getBlockPos();
			// A removed block entity, or one whose chunk is not readable, is returned as null and
			// not cached.
			if (be.isRemoved() || MultiblockCoreBlock.readableChunk(level, at.getX(), at.getZ()) == null) return null;
			memo = found;
			// The watch key is the block entity's own position, which forget reads back to unwatch
			// the same key.
			level.hbm$transitions().watch(at.asLong(), this);
			ResolvedCapCache.of(level).lookups().file(this);
			return found;
		}

		return fresh(found);
	}
	
	/**
	 * Does nothing when nothing is cached; otherwise unwatches first, then removes this entry from
	 * the level's Index.
	 */
	public final void invalidate() {
		if (memo == null) return;
		forget();
		ResolvedCapCache.of(level).lookups().leave(this);
	}
	
	@Override
	public final void gone(BlockEntity be, boolean expired) {
		invalidate();
	}
	
	/**
	 * Clears the memo without touching the Index, for callers that already removed the entry's
	 * list themselves.
	 */
	private void forget() {
		BlockEntity be = (BlockEntity) memo;
		memo = null;
		level.hbm$transitions().unwatch(be.getBlockPos().asLong(), this);
	}
	
	/// Per dimension [ResidentLookup] registry
	///
	/// Filed under the pos, swept by the whole chunk through [ChunkPositionIndex]
	public static final class Index {

		private final Long2ObjectOpenHashMap<ArrayList<ResidentLookup<?>>> byPos = new Long2ObjectOpenHashMap<>();
		private final ChunkPositionIndex byChunk = new ChunkPositionIndex();

		@SuppressWarnings("unchecked")
		public <T> @Nullable ResidentLookup<T> find(BlockPos pos, Object token, @Nullable Object context) {
			ArrayList<ResidentLookup<?>> filed = byPos.get(pos.asLong());
			if (filed == null) return null;

			int size = filed.size();
			for (int i = 0; i < size; i++) {
				ResidentLookup<?> lookup = filed.get(i);
				if (lookup.token == token && Objects.equals(lookup.context, context))
					return (ResidentLookup<T>) lookup;
			}
			return null;
		}

		/// Drops every entry at a pos that just left the world
		public void invalidate(long posKey) {
			// The list is removed before each forget, so forget does not call leave and the list
			// is not changed while walking it.
			ArrayList<ResidentLookup<?>> filed = byPos.remove(posKey);
			if (filed == null) return;

			byChunk.remove(posKey);
			for (int i = filed.size() - 1; i >= 0; i--)
				filed.get(i).forget();
		}

		/// Drops every entry in a chunk that just unloaded
		public void invalidateChunk(long chunkKey) {
			var positions = byChunk.take(chunkKey);
			if (positions == null) return;

			LongIterator it = positions.iterator();
			while (it.hasNext()) {
				ArrayList<ResidentLookup<?>> filed = byPos.remove(it.nextLong());
				// Assumes every position in the chunk index still has a list here, which file and
				// leave keep true by adding and removing both together.
				for (int i = filed.size() - 1; i >= 0; i--)
					filed.get(i).forget();
			}
		}

		private void file(ResidentLookup<?> lookup) {
			long posKey = lookup.pos.asLong();
			ArrayList<ResidentLookup<?>> filed = byPos.get(posKey);
			if (filed == null) {
				// The first entry at a position also registers that position in its chunk; a list
				// for one position usually holds one or two lookups.
				byPos.put(posKey, filed = new ArrayList<>(2));
				byChunk.add(posKey);
			}
			filed.add(lookup);
		}

		private void leave(ResidentLookup<?> lookup) {
			long posKey = lookup.pos.asLong();
			ArrayList<ResidentLookup<?>> filed = byPos.get(posKey);
			filed.remove(lookup); //just linear, the list will be small

			// An emptied position is removed from both maps, so invalidateChunk never meets a
			// position without a list.
			if (filed.isEmpty()) {
				byPos.remove(posKey);
				byChunk.remove(posKey);
			}
		}
	}
}
