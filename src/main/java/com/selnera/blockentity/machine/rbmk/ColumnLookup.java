/*
 * Finds the RBMK column block entity for a cell position and returns null when the chunk is
 * unloaded or the block is not an RBMKBase. Cell states are first redirected to their multiblock
 * core, and that core position is written back into the caller's mutable cell.
 */
package com.selnera.blockentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.util.ChunkUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

final class ColumnLookup {

    static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private ColumnLookup() {}

    /** Column under {@code cell}, resolving surface cells to their core; stops on unloaded chunks. */
    static @Nullable RBMKBaseBlockEntity column(ServerLevel level, BlockPos.MutableBlockPos cell) {
        // The cell itself serves as the probe cursor, so its contents may change during the core
        // lookup.
        return column(level, cell, cell);
    }

    static @Nullable RBMKBaseBlockEntity column(Level level, BlockPos.MutableBlockPos cell, BlockPos.MutableBlockPos probe) {
        BlockState state = ChunkUtil.blockStateIfLoaded(level, cell);
        if (!(state != null && state.getBlock() instanceof RBMKBase block)) {
            return null;
        }
        if (block.isCellState(state)) {
            // Server levels use the indexed core lookup, and any other level uses the probe-based
            // lookup.
            long packed = level instanceof ServerLevel serverLevel
                    ? MultiblockSurface.indexedCorePacked(serverLevel, cell.getX(), cell.getY(), cell.getZ())
                    : MultiblockSurface.clientCorePacked(level, cell, probe);
            if (!MultiblockSurface.hasCore(packed)) {
                return null;
            }
            // Overwrites the caller's cell so that it holds the core position, and the block
            // entity read below comes from that position.
            cell.set(packed);
        }
        return ChunkUtil.blockEntityIfLoaded(level, cell) instanceof RBMKBaseBlockEntity column ? column : null;
    }
}
