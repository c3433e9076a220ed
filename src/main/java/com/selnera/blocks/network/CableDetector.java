/*
 * Makes a cable switch follow redstone: on placement and on every neighbour change it sets the
 * switch on exactly when the block receives a signal, on the server only. Right-clicking without
 * an item passes, so hand use does not change the switch.
 */
package com.selnera.blocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A redstone power switch: the cable piece conducts while it receives a redstone signal. */
public class CableDetector extends CableSwitch {

    public CableDetector(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Reads the current state at pos instead of the passed one, so any change super.onPlace
        // made is kept.
        if (!level.isClientSide()) setOn(level, pos, level.getBlockState(pos), level.hasNeighborSignal(pos));
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        super.onNeighborChanged(state, level, pos, neighborBlock, movedByPiston);
        // Runs after the parent's handling, using the state passed in.
        if (!level.isClientSide()) setOn(level, pos, state, level.hasNeighborSignal(pos));
    }

    /** Only redstone switches it. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS lets the click go through without switching.
        return InteractionResult.PASS;
    }
}
