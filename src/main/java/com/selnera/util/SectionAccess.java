package com.selnera.util;

import com.selnera.lib.internal.UnsafeHolder;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.util.BitStorage;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.SingleValuePalette;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jspecify.annotations.Nullable;

public final class SectionAccess {

	private static final BlockState AIR = Blocks.AIR.defaultBlockState();

	private SectionAccess() {}

	// Gets a single element of the section array by volatile access.
	@Nullable
	public static LevelChunkSection getVolatile(LevelChunkSection[] array, int index) {
		return (LevelChunkSection) UnsafeHolder.U.getReferenceVolatile(array, UnsafeHolder.offReference(index));
	}

	// Replaces a section by compare-and-set.
	public static boolean compareAndSet(LevelChunkSection[] sections, int index, @Nullable LevelChunkSection expect, @Nullable LevelChunkSection replacement) {
		return UnsafeHolder.U.compareAndSetReference(sections, UnsafeHolder.offReference(index), expect, replacement);
	}

	// State read, given the section array directly. Air outside the array.
	public static BlockState read(LevelChunkSection[] secs, int min, int x, int y, int z) {
		// Floors toward negative infinity, so y = -1 gives section -1, not 0. With min -4, y = -64
		// maps to index 0.
		int i = (y >> 4) - min;
		if (i < 0 || i >= secs.length)
			return AIR;
		LevelChunkSection s = secs[i];
		// Masking gives local 0..15 even for negative coordinates: -1 & 15 = 15. All-air sections
		// return air without reading their storage.
		return s.hasOnlyAir() ? AIR : s.getBlockState(x & 15, y & 15, z & 15);
	}

	// Of the first 64 sections, a bit set for each one which is empty.
	public static long emptyMask(LevelChunkSection[] secs) {
		long m = 0L;
		// One long holds only 64 bits, so sections at index 64 and above are never flagged.
		int n = Math.min(secs.length, 64);
		for (int i = 0; i < n; i++)
			if (secs[i].hasOnlyAir())
				m |= 1L << i;
		return m;
	}

	// Block state read over one bound chunk.
	public static final class Cursor {
		private LevelChunkSection[] secs;
		private int min;

		public void bind(ChunkAccess chunk) {
			bind(chunk.getSections(), chunk.getMinSectionY());
		}

		public void bind(LevelChunkSection[] secs, int min) {
			this.secs = secs;
			this.min = min;
		}

		/**
		 * bind must be called first; an unbound cursor has no section array to read.
		 */
		public BlockState read(int x, int y, int z) {
			return SectionAccess.read(secs, min, x, y, z);
		}
	}

	// Column cached reader. A subclass implements only the fetch of a chunk column.
	public static abstract class Reader {
		// Fixed size table of resolved columns, indexed by a hash of the column position.
		private static final int CACHE_BITS = 8;

		private final int[] cachedX = new int[1 << CACHE_BITS];
		private final int[] cachedZ = new int[1 << CACHE_BITS];
		private final ChunkAccess[] cached = new ChunkAccess[1 << CACHE_BITS];

		private ChunkAccess chunk;
		private int chunkX;
		private int chunkZ;
		private LevelChunkSection[] secs;
		private int min;
		private int bottom;
		private int top;

		// The chunk at this column, null if it cannot be resolved.
		protected abstract ChunkAccess resolve(int cx, int cz);

		// The chunk column containing the block.
		public final ChunkAccess chunkAt(int x, int z) {
			int cx = x >> 4, cz = z >> 4;
			// Repeated reads in the same column skip the table. A null chunk, as after clear,
			// always forces a lookup.
			return chunk != null && cx == chunkX && cz == chunkZ ? chunk : move(cx, cz);
		}

		/**
		 * The top 8 bits of the hash index the 256 slots, so the shift must stay 32 - CACHE_BITS.
		 * A slot holds one column; a colliding column evicts it.
		 */
		private ChunkAccess move(int cx, int cz) {
			// Golden ratio spread, the top byte indexing the slot.
			int slot = (cx * 0x9E3779B9 ^ cz * 0x85EBCA6B) >>> 24;
			ChunkAccess c = cached[slot];
			// Coordinates are compared because two columns can share a slot.
			if (c == null || cachedX[slot] != cx || cachedZ[slot] != cz) {
				c = resolve(cx, cz);
				// The current column fields stay as they were, so a failed lookup does not disturb
				// the fast path.
				if (c == null)
					return null; // absent, not cached over
				cached[slot] = c;
				cachedX[slot] = cx;
				cachedZ[slot] = cz;
			}
			// Caching the sections and height bounds lets read skip per-call lookups on the chunk.
			chunk = c;
			chunkX = cx;
			chunkZ = cz;
			secs = c.getSections();
			min = c.getMinSectionY();
			bottom = c.getMinY();
			top = c.getMaxY();
			return c;
		}

		// State read, null when the column does not resolve.
		public final BlockState read(int x, int y, int z) {
			ChunkAccess c = chunkAt(x, z);
			if (c == null)
				return null;
			// Heights outside the chunk are read through the chunk itself, the cheap array path covers the rest.
			if (y < bottom || y > top)
				return c.getBlockState(new BlockPos(x, y, z));
			return SectionAccess.read(secs, min, x, y, z);
		}

		public final BlockState read(BlockPos pos) {
			return read(pos.getX(), pos.getY(), pos.getZ());
		}

		/**
		 * The coordinate arrays are left alone, because a null table entry already forces a new
		 * resolve.
		 */
		public final void clear() {
			chunk = null;
			secs = null;
			Arrays.fill(cached, null);
		}
	}

	// Reads chunks already present in a generating world, never loads them.
	public static final class WorldgenReader extends Reader {
		private final WorldGenLevel world;

		public WorldgenReader(WorldGenLevel world) {
			this.world = world;
		}

		@Override
		protected ChunkAccess resolve(int cx, int cz) {
			// Accepts a chunk at any status and returns null instead of loading one.
			return world.getChunk(cx, cz, ChunkStatus.EMPTY, false);
		}
	}

	// Reads loaded chunks of a built world. Reads only, never loads or generates.
	public static final class LoadedReader extends Reader {
		private final Level world;

		public LoadedReader(Level world) {
			this.world = world;
		}

		@Override
		protected ChunkAccess resolve(int cx, int cz) {
			return ChunkUtil.chunkIfLoaded(world, cx, cz);
		}
	}

	// Reads chunks of a built world, loading columns that are not present.
	public static final class LoadingReader extends Reader {
		private final Level world;

		public LoadingReader(Level world) {
			this.world = world;
		}

		@Override
		protected ChunkAccess resolve(int cx, int cz) {
			return world.getChunk(cx, cz);
		}
	}

	// A section palette capture, taken once per section rather than per block.
	public static class PaletteView {
		private LevelChunkSection section;
		protected BitStorage storage;
		protected Palette<BlockState> pal;
		protected boolean single;
		protected BlockState singleState;

		public final boolean matches(LevelChunkSection s) {
			// Compares identity only. Storage and palette taken at capture are reused until
			// capture is called again.
			return section == s;
		}

		public final void clear() {
			section = null;
		}

		public final void capture(LevelChunkSection s) {
			PalettedContainer.Data<BlockState> data = s.getStates().data;
			storage = data.storage();
			pal = data.palette();
			// With zero bits every index reads 0, so palette entry 0 is the state of the whole
			// section.
			single = storage.getBits() == 0 || pal instanceof SingleValuePalette;
			singleState = single ? pal.valueFor(0) : null;
			section = s;
		}

		public final BlockState stateAt(int x, int y, int z) {
			// capture must have run first; otherwise the palette and storage are unset.
			return single ? singleState : pal.valueFor(storage.get(LocalBlockIndex.pack(x, y, z)));
		}
	}
}
