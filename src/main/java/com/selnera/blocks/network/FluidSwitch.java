/*
 * Redstone-driven valve. It reuses FluidValve's OPEN state and setOpen, but gets a
 * TileEntityFluidSwitch entity. On the server it sets the valve from the neighbour signal both
 * when placed and whenever a neighbour changes. Because setOpen returns early when the state
 * already matches, repeated updates with an unchanged signal do no work.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityFluidSwitch;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A redstone fluid switch: a valve that is open while it receives a redstone signal. */
public class FluidSwitch extends FluidValve {

    public FluidSwitch(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidSwitch(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The signal is checked at placement, so a switch put next to a powered block opens at
        // once instead of waiting for a later neighbour update.
        if (!level.isClientSide()) setOpen(level, pos, state, level.hasNeighborSignal(pos));
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide()) setOpen(level, pos, state, level.hasNeighborSignal(pos));
    }

    /** Only redstone turns it. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS replaces the valve's manual toggle and its sound. Held items still go through the
        // inherited identifier handling.
        return InteractionResult.PASS;
    }
}
