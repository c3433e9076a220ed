/*
 * Core block of a large, horizontally facing machine. Placement asks HbmLargeMachineSupport
 * whether the space around the clicked position is free, oriented by the player's facing. Once
 * placed, the same helper fills that space, and it clears it when the block is replaced by a
 * different block. canPlace, place and clear all receive the same extent arguments, so any change
 * must be made in all three. A server-only ticker drives HbmFelBlockEntity, and a right-click with
 * or without an item opens its menu.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

public final class HbmFelBlock extends BaseEntityBlock {
    /**
     * Builds the block from its properties alone, as BaseEntityBlock requires of subclasses.
     */
    public static final MapCodec<HbmFelBlock> CODEC = simpleCodec(HbmFelBlock::new);
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;

    @SuppressWarnings("this-escape")
    public HbmFelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    public MapCodec<HbmFelBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmFelBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so the block model is requested here.
        return RenderShape.MODEL;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The machine faces the player's horizontal look direction.
        Direction facing = context.getHorizontalDirection();
        // Returning null cancels placement when the space is blocked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, 0, 4, facing) ? defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server builds the structure; clients receive the resulting block changes.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, 0, 4, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Clears only when the block itself changes, not on a state change, and does so before
        // super.onRemove removes the block entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, 0, 4, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper gives null if the type is not the FEL block
        // entity type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.FEL.get(), (lambdaLevel, lambdaPos, lambdaState, lambdaEntity) -> HbmFelBlockEntity.serverTick(lambdaLevel, lambdaPos, lambdaState, lambdaEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The menu opens on the server. The client returns SUCCESS and the server CONSUME, so the
        // held item's own use never runs.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFelBlockEntity blockEntity) player.openMenu(blockEntity);
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Same menu opening as with an item, for an empty hand.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFelBlockEntity blockEntity) player.openMenu(blockEntity);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
