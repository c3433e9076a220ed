package com.selnera.blocks.generic;

import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A radiation absorber: every ten ticks it takes its tier's amount of radiation out of its surroundings. */
public class BlockAbsorber extends Block {

    /** Ticks between two absorptions. */
    private static final int INTERVAL = 10;

    /** The absorber tiers, by the radiation they remove each time. */
    public enum EnumAbsorberTier {
        BASE(2.5F), RED(10.0F), GREEN(100.0F), PINK(10_000.0F);

        public final float absorb;

        EnumAbsorberTier(float absorb) {
            this.absorb = absorb;
        }
    }

    private final EnumAbsorberTier tier;

    public BlockAbsorber(BlockBehaviour.Properties properties, EnumAbsorberTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, INTERVAL);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        RadiationSystemNT.decrementRad(level, pos, tier.absorb);
        level.scheduleTick(pos, this, INTERVAL);
    }

    /** Restarts the absorption of an absorber whose scheduled tick was lost, as with one from an old world. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) level.scheduleTick(pos, this, INTERVAL);
    }
}
