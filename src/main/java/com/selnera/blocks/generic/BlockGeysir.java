/*
 * Switches a geysir between resting and active on random ticks. While active it fills the air
 * above with chlorine gas or fire, depending on its kind, and shows rising particles on the
 * client.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModTerrainBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A geysir: it rests for a while, then erupts for a while. An active chlorine geysir blows
 * chlorine gas into the air above it, an active nether geysir sets the space above it on fire.
 */
public class BlockGeysir extends Block {

    public enum Kind {
        CHLORINE, NETHER
    }

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * Fixed for each block instance, it decides both what an active geysir emits and which
     * particle it shows.
     */
    private final Kind kind;

    public BlockGeysir(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // The block ticks in both states, since the same random tick both emits and decides
        // whether to switch.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean active = state.getValue(ACTIVE);
        // Only air is filled, so a block above stops the eruption's output but not its timing.
        if (active && level.getBlockState(pos.above()).isAir()) {
            level.setBlock(pos.above(), kind == Kind.CHLORINE
                    ? ModTerrainBlocks.chlorine_gas.get().defaultBlockState() : Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // An eruption ends sooner than a rest does.
        boolean switches = active ? random.nextInt(2) == 0 : random.nextInt(4) == 0;
        // Emission runs first, so the tick that ends an eruption still emits. On average an
        // eruption lasts 2 random ticks and a rest lasts 4.
        if (switches) level.setBlock(pos, state.setValue(ACTIVE, !active), Block.UPDATE_ALL);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(ACTIVE)) return;
        // Spawns four particles per animation tick from 1.1 above the centre of the base, rising
        // at 0.5 to 0.8 with a small Gaussian sideways spread.
        for (int i = 0; i < 4; i++) {
            level.addParticle(kind == Kind.NETHER ? ParticleTypes.FLAME : ParticleTypes.CLOUD,
                    pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                    random.nextGaussian() * 0.05, 0.5 + random.nextDouble() * 0.3, random.nextGaussian() * 0.05);
        }
    }
}
