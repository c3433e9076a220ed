package com.selnera.blocks.network;

import com.selnera.tileentity.network.RadioTargets;
import com.selnera.tileentity.network.TileEntityRadioTorchCounter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A radio torch on a container that sends how many of its chosen items the container holds. */
public class RadioTorchCounter extends RadioTorchBase {

    public RadioTorchCounter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRadioTorchCounter(pos, state);
    }

    /** Only a container can be counted. */
    @Override
    protected boolean canAttachTo(LevelReader level, BlockPos supportPos, BlockState support, Direction facing) {
        return RadioTargets.container(level, supportPos) != null;
    }
}
