/*
 * Hot rock that sets entities which are not fire-immune burning for five seconds when they step on
 * it, and cools into cobblestone on about one random tick in ten. On the client it puts out smoke
 * from its top when the block above is air. Each hook acts on its own position only; the hooks
 * share no state.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Molten meteor rock: it burns what touches it and in time cools into stone. */
public class BlockMeteorMolten extends Block {

    public BlockMeteorMolten(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!entity.fireImmune()) entity.igniteForSeconds(5.0F);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(10) gives 0 to 9, so cooling happens on one random tick in ten; UPDATE_ALL tells
        // neighbours and clients about the swap.
        if (random.nextInt(10) == 0) level.setBlock(pos, Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (level.getBlockState(pos.above()).isAir()) {
            // Smoke starts 0.05 above the top face, at a random x and z within the block, with no
            // starting velocity.
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + random.nextDouble(), pos.getY() + 1.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
        }
    }
}
