package com.selnera.blocks.multiblock;

import com.selnera.interfaces.injected.ChunkExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.jspecify.annotations.Nullable;

/**
 * The per-chunk index that names, for every multiblock cell, the core it belongs to.
 * <p>
 * Each row is one long: the signed 13-bit offsets from the cell to its core (x in bits 0-12, y in
 * 13-25, z in 26-38), the cell's 20-bit key inside the chunk (bits 39-58: x in the key's bits
 * 16-19, z in 12-15, y above the level's bottom in 0-11) and a two-bit population (bits 59-60):
 * 0 for a core's own cell, 1 for a passive cell, 2 for an assembled member. Rows live on the chunk
 * through {@link ChunkExtension} and are saved with it. {@link Long#MIN_VALUE} stands for "no row".
 */
public final class MultiblockCoreIndex {

    private static final long OFFSET_MASK = 0x1FFFL;
    private static final ThreadLocal<@Nullable RemovalBatch> BATCH = new ThreadLocal<>();

    private MultiblockCoreIndex() {
    }

    /** A row for the cell with the given key, offset to its core and population. */
    public static long pack(int key, int dx, int dy, int dz, int population) {
        return (dx & OFFSET_MASK) | (dy & OFFSET_MASK) << 13 | (dz & OFFSET_MASK) << 26
                | (key & 0xFFFFFL) << 39 | (population & 3L) << 59;
    }

    public static int dxOf(long row) {
        return (int) row << 19 >> 19;
    }

    public static int dyOf(long row) {
        return (int) (row >>> 13) << 19 >> 19;
    }

    public static int dzOf(long row) {
        return (int) (row >>> 26) << 19 >> 19;
    }

    public static int populationOf(long row) {
        return (int) (row >>> 59) & 3;
    }

    static int keyOf(long row) {
        return (int) (row >>> 39) & 0xFFFFF;
    }

    /** The key of block (x, y, z) inside its chunk. */
    static int key(LevelHeightAccessor level, int x, int y, int z) {
        return (x & 15) << 16 | (z & 15) << 12 | (y - level.getMinY()) & 4095;
    }

    /** The packed position of the core a row found at (x, y, z) points to. */
    public static long corePacked(long row, int x, int y, int z) {
        return BlockPos.asLong(x + dxOf(row), y + dyOf(row), z + dzOf(row));
    }

    /** The row of the cell at (x, y, z), or {@link Long#MIN_VALUE} if the chunk has none. */
    public static long lookup(ChunkAccess chunk, LevelHeightAccessor level, int x, int y, int z) {
        return lookup(ext(chunk), level, x, y, z);
    }

    public static long lookup(ChunkExtension chunk, LevelHeightAccessor level, int x, int y, int z) {
        long[] rows = chunk.hbm$coreIndex();
        if (rows == null) return Long.MIN_VALUE;
        int key = key(level, x, y, z);
        for (int i = 0, n = chunk.hbm$coreIndexSize(); i < n; i++) {
            if (keyOf(rows[i]) == key) return rows[i];
        }
        return Long.MIN_VALUE;
    }

    /** Writes (or replaces) the row of the cell at {@code cell}, pointing at {@code core}. */
    public static void put(ChunkAccess chunk, LevelHeightAccessor level, BlockPos cell, BlockPos core, int population) {
        int key = key(level, cell.getX(), cell.getY(), cell.getZ());
        long row = pack(key, core.getX() - cell.getX(), core.getY() - cell.getY(), core.getZ() - cell.getZ(), population);
        for (RemovalBatch batch = BATCH.get(); batch != null; batch = batch.outer) batch.cancel(chunk, key);
        ChunkExtension ext = ext(chunk);
        long[] rows = ext.hbm$coreIndex();
        int size = ext.hbm$coreIndexSize();
        for (int i = 0; i < size; i++) {
            if (keyOf(rows[i]) == key) {
                if (rows[i] != row) {
                    rows[i] = row;
                    chunk.markUnsaved();
                }
                return;
            }
        }
        if (rows == null) rows = new long[8];
        else if (size == rows.length) rows = Arrays.copyOf(rows, size * 2);
        rows[size] = row;
        ext.hbm$setCoreIndex(rows, size + 1);
        chunk.markUnsaved();
    }

    /** Drops the row of the cell at {@code cell}; inside a {@link #removalBatch} it is dropped when the batch closes. */
    public static void remove(ChunkAccess chunk, LevelHeightAccessor level, BlockPos cell) {
        int key = key(level, cell.getX(), cell.getY(), cell.getZ());
        RemovalBatch batch = BATCH.get();
        if (batch != null) {
            batch.defer(chunk, key);
            return;
        }
        removeKey(chunk, key);
    }

    private static void removeKey(ChunkAccess chunk, int key) {
        ChunkExtension ext = ext(chunk);
        long[] rows = ext.hbm$coreIndex();
        int size = ext.hbm$coreIndexSize();
        for (int i = 0; i < size; i++) {
            if (keyOf(rows[i]) != key) continue;
            // The last row takes the freed place; the order of rows carries no meaning.
            rows[i] = rows[size - 1];
            ext.hbm$setCoreIndex(size == 1 ? null : rows, size - 1);
            chunk.markUnsaved();
            return;
        }
    }

    /** The live rows of the chunk, trimmed, for saving; null when it has none. */
    public static long @Nullable [] copyForSave(ChunkAccess chunk) {
        ChunkExtension ext = ext(chunk);
        long[] rows = ext.hbm$coreIndex();
        int size = ext.hbm$coreIndexSize();
        return rows == null || size == 0 ? null : Arrays.copyOf(rows, size);
    }

    /**
     * Opens a batch: removals made on this thread are held until it closes, and a cell written
     * again before that keeps its new row.
     */
    public static RemovalBatch removalBatch() {
        RemovalBatch batch = new RemovalBatch(BATCH.get());
        BATCH.set(batch);
        return batch;
    }

    private static ChunkExtension ext(ChunkAccess chunk) {
        return (ChunkExtension) (Object) chunk;
    }

    /** Removals held back until {@link #close}. */
    public static final class RemovalBatch implements AutoCloseable {
        private record Pending(ChunkAccess chunk, int key) {
        }

        private final @Nullable RemovalBatch outer;
        private final List<Pending> pending = new ArrayList<>();

        private RemovalBatch(@Nullable RemovalBatch outer) {
            this.outer = outer;
        }

        void defer(ChunkAccess chunk, int key) {
            pending.add(new Pending(chunk, key));
        }

        void cancel(ChunkAccess chunk, int key) {
            pending.removeIf(p -> p.chunk() == chunk && p.key() == key);
        }

        @Override
        public void close() {
            BATCH.set(outer);
            for (Pending p : pending) {
                if (outer != null) outer.pending.add(p);
                else removeKey(p.chunk(), p.key());
            }
        }
    }
}
