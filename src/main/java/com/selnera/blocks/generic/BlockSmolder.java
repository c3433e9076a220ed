/*
 * Burns entities that step on it and, on the client, emits smoke and occasional flames above its
 * top face while the space there is open.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Smoldering nether rock: it glows, belches smoke and sets whatever walks on it alight. */
public class BlockSmolder extends Block {

    public BlockSmolder(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Each step sets any entity that is not fire-immune burning for 5 seconds.
        if (!entity.fireImmune()) entity.igniteForSeconds(5.0F);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A covered block shows no particles.
        if (!level.getBlockState(pos.above()).isAir()) return;
        level.addParticle(ParticleTypes.LARGE_SMOKE, pos.getX() + random.nextDouble(), pos.getY() + 1.05, pos.getZ() + random.nextDouble(), 0.0, 0.05, 0.0);
        // Smoke appears on every animation tick and a flame on about one in five, both just above
        // the face at y + 1.05 and at a random x and z within the block.
        if (random.nextInt(5) == 0) level.addParticle(ParticleTypes.FLAME, pos.getX() + random.nextDouble(), pos.getY() + 1.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
    }
}
