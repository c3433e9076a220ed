/*
 * Adds lava particles above fissure blocks on the client, more often when the crater flag is set.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A glowing volcanic fissure in the bedrock; {@link #CRATER} marks the large ones torn open in a crater. */
public class BlockFissure extends Block {

    public static final BooleanProperty CRATER = BooleanProperty.create("crater");

    public BlockFissure(BlockBehaviour.Properties properties) {
        super(properties);
        // Fissures are small unless they are placed with CRATER set.
        registerDefaultState(defaultBlockState().setValue(CRATER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CRATER);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A covered fissure shows nothing: any non-air block directly above it stops the
        // particles.
        if (!level.getBlockState(pos.above()).isAir()) return;
        // The chance per animation tick is 1 in 2 with CRATER and 1 in 5 without.
        if (random.nextInt(state.getValue(CRATER) ? 2 : 5) == 0) {
            // Spawns at a random x and z across the top face, at y + 1, with no starting velocity.
            level.addParticle(ParticleTypes.LAVA, pos.getX() + random.nextDouble(), pos.getY() + 1.0, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
        }
    }
}
