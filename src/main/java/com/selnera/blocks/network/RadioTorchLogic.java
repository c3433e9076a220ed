/*
 * Makes the logic torch a redstone source whose strength comes from its TileEntityRadioTorchLogic,
 * on top of the torch behaviour of RadioTorchBase.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityRadioTorchLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A radio torch that tests a channel's value against its conditions and gives off the result as redstone. */
public class RadioTorchLogic extends RadioTorchBase {

    public RadioTorchLogic(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRadioTorchLogic(pos, state);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Reporting true makes the game ask getSignal for this block's power.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Reads lastState from the block entity and gives it in every direction; a missing block
        // entity, or one of another type, yields 0.
        return level.getBlockEntity(pos) instanceof TileEntityRadioTorchLogic logic ? logic.lastState : 0;
    }
}
