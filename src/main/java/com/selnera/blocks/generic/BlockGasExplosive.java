/*
 * Explosive gas flood-fills the connected cloud of its own block: each cell turns to fire and sets
 * off an explosion, instead of the parent's cell-by-cell spread through scheduled ticks. The
 * parent's random-tick, neighbour, entity and scheduled-tick triggers all lead into the overridden
 * combust. A per-thread flag stops a combustion from starting again while one is running.
 */
package com.selnera.blocks.generic;

import com.selnera.config.GeneralConfig;

import dev.golem.core.world.Explosions;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockGasExplosive extends BlockGasFlammable {

    /** Recursion guard - chained combustion would otherwise re-enter from setBlock updates. */
    private static final ThreadLocal<Boolean> COMBUSTING = ThreadLocal.withInitial(() -> false);
    /** Most cells ignited by one combustion. */
    private static final int MAX_CELLS = 128;

    public BlockGasExplosive(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Changing the flag here gates every inherited trigger, and while it is off the parent's
     * randomTick removes the block.
     */
    @Override
    protected boolean enabled() {
        return GeneralConfig.enableExplosiveGas;
    }

    /**
     * Ignites the connected cloud breadth-first: each cell is turned to fire and
     * explodes, up to {@link #MAX_CELLS} cells.
     */
    @Override
    protected void combust(Level level, BlockPos pos) {
        // Returns at once while this thread is combusting, because placing fire and exploding
        // inside the loop can call back into combust.
        if (COMBUSTING.get() || !GeneralConfig.enableExplosiveGas) return;
        COMBUSTING.set(true);
        try {
            Queue<BlockPos> open = new ArrayDeque<>();
            Set<BlockPos> cells = new HashSet<>();
            // Nothing ignites unless the start cell is still this block, for example if it has
            // already turned to fire.
            if (level.getBlockState(pos).is(this)) {
                open.offer(pos.immutable());
                cells.add(pos.immutable());
            }
            int converted = 0;
            // The cap counts converted cells, not found ones, so a 200-cell cloud stops after 128
            // and the rest stay gas.
            while (!open.isEmpty() && converted < MAX_CELLS) {
                BlockPos cell = open.poll();
                converted++;
                level.setBlock(cell, Blocks.FIRE.defaultBlockState(), Block.UPDATE_CLIENTS);
                Explosions.explode(level, null, cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5,
                        3.0f, Level.ExplosionInteraction.BLOCK);
                for (Direction dir : Direction.values()) {
                    BlockPos adjacent = cell.relative(dir);
                    // The visited set keeps a cell from being queued twice when it touches several
                    // burning cells.
                    if (cells.contains(adjacent)) continue;
                    BlockState adjacentState = level.getBlockState(adjacent);
                    if (adjacentState.is(this)) {
                        cells.add(adjacent);
                        open.offer(adjacent);
                    }
                }
            }
        } finally {
            // Cleared in finally so that an exception does not leave the thread locked out of
            // every later combustion.
            COMBUSTING.set(false);
        }
    }
}
