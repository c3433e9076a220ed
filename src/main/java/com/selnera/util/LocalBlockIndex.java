package com.selnera.util;

import net.minecraft.core.BlockPos;

/**
 * A position inside one 16³ section, packed as 0xYZX with four bits per axis.
 */
public final class LocalBlockIndex {

    private LocalBlockIndex() {}

    /** The packed local index of an absolute position within its containing section. */
    public static int fromBlockPos(long pos) {
        // Masking with 15 keeps only the low four bits, so negative coordinates wrap into 0..15.
        // For example, x = -1 gives local x 15.
        return pack(BlockPos.getX(pos) & 15, BlockPos.getY(pos) & 15, BlockPos.getZ(pos) & 15);
    }

    public static int pack(int localX, int localY, int localZ) {
        // Each input must be 0..15, because larger values spill into the neighbouring axis field.
        // Packing (x=3, y=2, z=1) gives 0x213.
        return (localY << 8) | (localZ << 4) | localX;
    }

    public static int x(int index) {
        return index & 15;
    }

    public static int y(int index) {
        return (index >>> 8) & 15;
    }

    public static int z(int index) {
        return (index >>> 4) & 15;
    }
}
