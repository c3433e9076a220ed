/*
 * Turns the receiver torch into a redstone source whose strength is whatever its
 * TileEntityRadioTorchReceiver last stored.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityRadioTorchReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A radio torch that listens on a channel and gives off the received value as redstone. */
public class RadioTorchReceiver extends RadioTorchBase {

    public RadioTorchReceiver(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRadioTorchReceiver(pos, state);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Without this the game would not query getSignal, and the torch would power nothing.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Direction is ignored, so every side carries the same lastState; if the block entity at
        // pos is absent or not a receiver, the signal is 0.
        return level.getBlockEntity(pos) instanceof TileEntityRadioTorchReceiver receiver ? receiver.lastState : 0;
    }
}
