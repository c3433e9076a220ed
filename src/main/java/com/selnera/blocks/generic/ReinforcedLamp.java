package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A lamp lit by redstone. The lit and the unlit lamp are two blocks: a signal swaps the unlit one
 * for the lit one at once, and losing it swaps back four ticks later, as a redstone lamp does.
 */
public class ReinforcedLamp extends CompatBlock {

    /** Ticks a lit lamp stays lit after losing its signal. */
    private static final int TURN_OFF_DELAY = 4;

    protected final boolean on;
    private final Supplier<? extends Block> offBlock;
    private final Supplier<? extends Block> onBlock;

    public ReinforcedLamp(BlockBehaviour.Properties properties, boolean on, Supplier<? extends Block> offBlock,
                          Supplier<? extends Block> onBlock) {
        super(properties);
        this.on = on;
        this.offBlock = offBlock;
        this.onBlock = onBlock;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) updatePower(level, pos);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide()) updatePower(level, pos);
    }

    private void updatePower(Level level, BlockPos pos) {
        boolean powered = level.hasNeighborSignal(pos);
        if (on && !powered) {
            level.scheduleTick(pos, this, TURN_OFF_DELAY);
        } else if (!on && powered) {
            level.setBlock(pos, onBlock.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (on && !level.hasNeighborSignal(pos)) {
            level.setBlock(pos, offBlock.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
