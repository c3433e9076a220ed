/*
 * Defines the absorber column block. It has no block model of its own: the render shape is
 * invisible, so only its block entity renderer draws it. It carries a horizontal FACING property
 * and calls HbmLargeMachineSupport when placed and removed, always with the same numeric
 * arguments. getStateForPlacement first asks canPlace for the clicked position and the player's
 * horizontal direction. setPlacedBy then calls place on the server with the stored facing, and
 * onRemove calls clear with that same facing. Only the server gets a ticker, which hands each tick
 * to the shared RBMK component logic.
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmRbmkAbsorberBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkAbsorberBlock> CODEC = simpleCodec(HbmRbmkAbsorberBlock::new);

    public HbmRbmkAbsorberBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block starts facing south until getStateForPlacement sets the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkAbsorberBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkAbsorberBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state cancels the placement, so the block is placed only when canPlace agrees for
        // the clicked position and facing. The numeric arguments here must match the ones given to
        // place and clear below, or the three calls would be working from different inputs.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide) {
            // Runs on the server only and reads FACING back from the placed state, which
            // getStateForPlacement set to the player's horizontal direction.
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when the new state is the same block, such as a change of FACING alone, so clear
        // runs only when the block is really replaced or broken; super.onRemove still runs in
        // every case.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. On the server, createTickerHelper yields null unless
        // type is RBMK_ABSORBER.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_ABSORBER.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity) tickEntity));
    }
}
