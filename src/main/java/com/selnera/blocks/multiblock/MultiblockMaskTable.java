package com.selnera.blocks.multiblock;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

/**
 * The face masks of a machine's cells in its local frame (the frame of a machine facing south),
 * with the turns between that frame and the world.
 * <p>
 * A mask holds one bit per {@link Direction} ordinal: the faces of that cell that open to the
 * outside. Positions outside the machine have no mask ({@code -1}).
 */
public final class MultiblockMaskTable {

    private final long[] cells;
    private final int[] masks;
    private final Long2IntOpenHashMap byCell;

    private MultiblockMaskTable(long[] cells, int[] masks) {
        this.cells = cells;
        this.masks = masks;
        this.byCell = new Long2IntOpenHashMap(cells.length);
        this.byCell.defaultReturnValue(-1);
        for (int i = 0; i < cells.length; i++) byCell.put(cells[i], masks[i]);
    }

    /** The mask of the cell at local (lx, ly, lz), or -1 if it is no cell. */
    public int get(int lx, int ly, int lz) {
        return byCell.get(BlockPos.asLong(lx, ly, lz));
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putLongArray("cells", cells);
        tag.putIntArray("masks", masks);
        return tag;
    }

    public static MultiblockMaskTable read(CompoundTag tag) {
        return new MultiblockMaskTable(tag.getLongArray("cells").orElse(new long[0]),
                tag.getIntArray("masks").orElse(new int[0]));
    }

    // ---------------------------------------------------------------------------
    // Turning between the local frame and the world
    // ---------------------------------------------------------------------------

    /** The world x offset of local (lx, ly, lz) for a machine facing {@code facing}. */
    public static int worldX(int lx, int ly, int lz, Direction facing) {
        return switch (facing) {
            case NORTH -> -lx;
            case EAST -> lz;
            case WEST -> -lz;
            default -> lx;
        };
    }

    /** The world z offset of local (lx, ly, lz) for a machine facing {@code facing}. */
    public static int worldZ(int lx, int ly, int lz, Direction facing) {
        return switch (facing) {
            case NORTH -> -lz;
            case EAST -> -lx;
            case WEST -> lx;
            default -> lz;
        };
    }

    /** The local x of world offset (dx, dy, dz) for a machine facing {@code facing}. */
    public static int localX(int dx, int dy, int dz, Direction facing) {
        return switch (facing) {
            case NORTH -> -dx;
            case EAST -> -dz;
            case WEST -> dz;
            default -> dx;
        };
    }

    /** The local z of world offset (dx, dy, dz) for a machine facing {@code facing}. */
    public static int localZ(int dx, int dy, int dz, Direction facing) {
        return switch (facing) {
            case NORTH -> -dz;
            case EAST -> dx;
            case WEST -> -dx;
            default -> dz;
        };
    }

    /** The local direction of world direction {@code dir} for a machine facing {@code facing}. */
    public static Direction toLocal(Direction dir, Direction facing) {
        if (dir.getAxis().isVertical()) return dir;
        int x = localX(dir.getStepX(), 0, dir.getStepZ(), facing);
        int z = localZ(dir.getStepX(), 0, dir.getStepZ(), facing);
        return Direction.fromDelta(x, 0, z);
    }

    /** Collects cell masks; masks added twice for one cell are joined. */
    public static final class Builder {
        private final Long2IntOpenHashMap masks = new Long2IntOpenHashMap();

        public Builder add(int lx, int ly, int lz, int mask) {
            masks.mergeInt(BlockPos.asLong(lx, ly, lz), mask, (a, b) -> a | b);
            return this;
        }

        public Builder set(int lx, int ly, int lz, int mask) {
            masks.put(BlockPos.asLong(lx, ly, lz), mask);
            return this;
        }

        public MultiblockMaskTable build() {
            return new MultiblockMaskTable(masks.keySet().toLongArray(), masks.values().toIntArray());
        }
    }
}
