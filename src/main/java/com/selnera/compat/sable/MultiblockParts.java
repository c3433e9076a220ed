/*
 * Given any position, finds the multiblock core it belongs to and returns the core followed by
 * each placed cell that is of the core's block and resolves back to the same core; a position
 * without a resolvable core yields an empty list.
 */
package com.selnera.compat.sable;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class MultiblockParts {

    private MultiblockParts() {}

    static Collection<BlockPos> partsWith(Level level, BlockPos pos) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core == null) return List.of();
        BlockState coreState = level.getBlockState(core);
        MultiblockCoreBlock block = MultiblockSurface.foldedCore(coreState);
        if (block == null) return List.of();

        List<BlockPos> parts = new ArrayList<>();
        parts.add(core.immutable());
        block.visitPlacedCells(level, core, coreState.getValue(MultiblockCoreBlock.FACING),
                (cell, mask) -> {

                    if (block.isCellOf(level.getBlockState(cell))
                            && core.equals(MultiblockSurface.coreOfCell(level, cell))) {
                        parts.add(cell.immutable());
                    }
                });
        return parts;
    }
}
