/*
 * Acts as a redstone source that gives full strength 15 on every side when any of its six
 * neighbours is a battery socket with stored energy or an RTG with positive power, and 0
 * otherwise. The signal is worked out again on each query rather than stored.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPowerDetectorBlock extends Block {
    public static final MapCodec<HbmPowerDetectorBlock> CODEC = simpleCodec(HbmPowerDetectorBlock::new);

    public HbmPowerDetectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<HbmPowerDetectorBlock> codec() {
        return CODEC;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        for (Direction d : Direction.values()) {
            // Both entity types are checked for each direction, and the first neighbour that
            // matches ends the search.
            if (level.getBlockEntity(pos.relative(d)) instanceof HbmBatterySocketBlockEntity socket && socket.storedEnergy() > 0L) {
                return 15;
            }
            if (level.getBlockEntity(pos.relative(d)) instanceof HbmRtgBlockEntity rtg && rtg.power() > 0L) {
                return 15;
            }
        }
        return 0;
    }
}
