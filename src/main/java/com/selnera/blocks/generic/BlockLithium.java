/*
 * Explodes a lithium block when water is next to it, checked when the block is placed and whenever
 * a neighbour changes. react reads the fluid at all six adjacent positions. On the server it then
 * removes the block and sets off a power 3 block-breaking explosion centred on it.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block of lithium: it reacts with water, going up in a small blast as soon as water touches it. */
public class BlockLithium extends CompatBlock {

    public BlockLithium(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static boolean wet(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            // Any water fluid counts, flowing water and waterlogged neighbours included, since the
            // fluid state is read at each face.
            if (level.getFluidState(pos.relative(dir)).is(FluidTags.WATER)) return true;
        }
        return false;
    }

    private void react(Level level, BlockPos pos) {
        // Client calls return early, so the removal and the blast happen on the server only.
        if (level.isClientSide() || !wet(level, pos)) return;
        level.removeBlock(pos, false);
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.0F, Level.ExplosionInteraction.BLOCK);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        react(level, pos);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        react(level, pos);
    }
}
