/*
 * A seal controller block with a horizontal facing and a POWERED flag that mirrors whether the
 * block receives a redstone signal. The flag is set from the signal at placement, then kept in
 * step by onNeighborChanged. That method rewrites the state on the server only when the signal and
 * the flag disagree.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** Seal controller: POWERED follows the redstone signal it receives, which opens and closes its seal. */
public class BlockSeal extends CompatBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public BlockSeal(BlockBehaviour.Properties properties) {
        super(properties);
        // Unpowered is the default; placement reads the real signal instead.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the constructor's setValue calls fail.
        builder.add(FACING, POWERED);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; POWERED is carried over unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring goes through rotate, so POWERED is kept and only a facing across the mirror
        // line flips.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // hasNeighborSignal is true if any side receives redstone power, so one powered neighbour
        // is enough.
        boolean powered = level.hasNeighborSignal(pos);
        // The comparison skips the write when nothing changed. UPDATE_ALL notifies neighbours and
        // clients, and writing the same state again would only trigger further neighbour updates.
        if (!level.isClientSide() && powered != state.getValue(POWERED)) level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_ALL);
    }
}
