package com.selnera.blocks.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Footprint boxes of multiblock machines. A box is {@code {up, down, north, south, west, east}}
 * around the core, written for a machine facing south, optionally followed by a forward, upward
 * and sideways shift of the box.
 */
public final class MultiblockHandlerXR {

    private MultiblockHandlerXR() {
    }

    /** The extents of box {@code dims} turned to {@code facing}, shift left out. */
    public static int[] rotate(int[] dims, Direction facing) {
        return MultiblockLayout.Placement.rotateDimensions(dims, facing);
    }

    /** Visits every position of box {@code dims} around {@code core} for a machine facing {@code facing}, mask 0. */
    public static void visitBox(BlockPos core, int[] dims, Direction facing, MultiblockCoreBlock.CellVisitor visitor) {
        int[] r = rotate(dims, facing);
        BlockPos origin = shifted(core, dims, facing);
        for (int x = -r[4]; x <= r[5]; x++)
            for (int y = -r[1]; y <= r[0]; y++)
                for (int z = -r[2]; z <= r[3]; z++)
                    visitor.cell(origin.offset(x, y, z), 0);
    }

    /** Whether every position of box {@code dims} around {@code core} is free; {@code clicked} counts as free. */
    public static boolean checkSpace(Level level, BlockPos core, int[] dims, BlockPos clicked, Direction facing) {
        boolean[] free = {true};
        visitBox(core, dims, facing, (pos, mask) -> {
            if (!free[0] || pos.equals(clicked)) return;
            if (level.isOutsideBuildHeight(pos) || !level.getBlockState(pos).canBeReplaced()) free[0] = false;
        });
        return free[0];
    }

    /** Places {@code machine} at {@code core} facing {@code facing} with its cells, without checking the space. */
    public static void placeAssembled(Level level, BlockPos core, MultiblockCoreBlock machine, Direction facing) {
        machine.placeAssembled(level, core, facing);
    }

    private static BlockPos shifted(BlockPos core, int[] dims, Direction facing) {
        if (dims.length <= 6) return core;
        Direction lateral = facing.getCounterClockWise();
        int forward = dims[6], up = dims.length > 7 ? dims[7] : 0, side = dims.length > 8 ? dims[8] : 0;
        return core.relative(facing, forward).relative(lateral, side).above(up);
    }
}
