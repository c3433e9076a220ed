/*
 * Random ticks remove the leaves with a 1-in-30 chance each time. Client animation ticks drop ash
 * just under the block when air is below it.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Dead leaves left by a nuclear blast: they crumble away bit by bit and shed ash while they last. */
public class BlockWasteLeaves extends Block {

    public BlockWasteLeaves(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // removeBlock drops no items, so the leaves vanish without loot.
        if (random.nextInt(30) == 0) level.removeBlock(pos, false);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.nextInt(10) == 0 && level.getBlockState(pos.below()).isAir()) {
            // X and Z are random within the block's footprint, and Y sits 0.05 below its bottom
            // face so the ash appears to fall out of it.
            level.addParticle(ParticleTypes.ASH, pos.getX() + random.nextDouble(), pos.getY() - 0.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
        }
    }
}
