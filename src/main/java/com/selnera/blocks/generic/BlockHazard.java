/*
 * Gives a hazardous block two tick behaviours. Server random ticks add radiation to the chunk, and
 * client display ticks draw particles picked by the DisplayEffect passed to the constructor.
 */
package com.selnera.blocks.generic;

import com.selnera.handler.radiation.ChunkRadiationManager;
import com.selnera.hazard.HazardSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block of hazardous material. On each random tick it gives off into its chunk the radiation
 * its item carries; its {@link DisplayEffect} shows above it.
 */
public class BlockHazard extends Block {

    /** What the block shows above itself. */
    public enum DisplayEffect {
        NONE, RADFOG, FLAMES, LAVAPOP
    }

    private final DisplayEffect effect;

    public BlockHazard(BlockBehaviour.Properties properties, DisplayEffect effect) {
        super(properties);
        this.effect = effect;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The rads come from the hazard value of this block's own item, built fresh on each tick;
        // a value of zero or less adds nothing to the chunk.
        double rads = HazardSystem.getRawRadsFromStack(new ItemStack(this));
        if (rads > 0) ChunkRadiationManager.proxy.incrementRad(level, pos, (float) rads);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One random point just above the top face, used by whichever effect is drawn.
        double x = pos.getX() + random.nextDouble(), y = pos.getY() + 1.05, z = pos.getZ() + random.nextDouble();
        // RADFOG emits on about one display tick in three, FLAMES on every tick, and LAVAPOP on
        // about one in ten; NONE draws nothing.
        switch (effect) {
            case RADFOG -> {
                if (random.nextInt(3) == 0) level.addParticle(ParticleTypes.MYCELIUM, x, y, z, 0.0, 0.02, 0.0);
            }
            case FLAMES -> level.addParticle(ParticleTypes.FLAME, x, y, z, 0.0, 0.01, 0.0);
            case LAVAPOP -> {
                if (random.nextInt(10) == 0) level.addParticle(ParticleTypes.LAVA, x, y, z, 0.0, 0.0, 0.0);
            }
            default -> {
            }
        }
    }
}
