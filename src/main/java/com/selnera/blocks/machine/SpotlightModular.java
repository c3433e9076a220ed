package com.selnera.blocks.machine;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A fluorescent tube spotlight; neighbouring tubes join into one long fixture. */
public class SpotlightModular extends Spotlight {

    public SpotlightModular(BlockBehaviour.Properties properties, int range, LightType type, boolean on,
                            Supplier<Block> off, Supplier<Block> onBlock) {
        super(properties, range, type, on, off, onBlock);
    }

    /** Whether the tube at {@code pos} joins this one. */
    public boolean canConnectTo(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof SpotlightModular;
    }
}
