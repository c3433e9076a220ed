/*
 * Defines a horizontally facing block with an entity that occupies a large machine footprint
 * around its own position. Placement is allowed only when HbmLargeMachineSupport.canPlace accepts
 * that footprint for the player's facing. On the server, the footprint is then filled when the
 * block is placed and cleared when it is removed. The same offsets (-2, 2, 4, -2, 2) and the
 * stored FACING go to all three calls, so the area that is checked, filled and cleared stays
 * identical. The block draws nothing itself, because its render shape is invisible.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmZirnoxBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmZirnoxBlock> CODEC = simpleCodec(HbmZirnoxBlock::new);

    public HbmZirnoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states face SOUTH until placement sets the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmZirnoxBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmZirnoxBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when the footprint is blocked. Otherwise the block
        // takes the player's horizontal direction, which is the same direction just checked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 4, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // Only the server fills the footprint, and it reads FACING from the placed state so
            // the orientation matches the one checked.
            HbmLargeMachineSupport.place(level, pos, -2, 2, 4, -2, 2, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The footprint is cleared only when the block is actually replaced, not when the same
        // block merely changes state.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 4, -2, 2, state.getValue(FACING));
        }
        // Super still runs so the block entity is removed.
        super.onRemove(state, level, pos, newState, isMoving);
    }

}
