/*
 * Defines the moderated fuel channel block: a horizontal facing, rendering handed entirely to its
 * block entity, and a multi-block footprint reserved when placed. Placement is checked, laid out
 * and later cleared through HbmLargeMachineSupport with the same extents (0, 0, 4, 0, 0), so these
 * must stay identical in getStateForPlacement, setPlacedBy and onRemove. On the server, ticking
 * and clicks go to shared logic in HbmRbmkComponentBlockEntity and HbmRbmkLinkerItem, and a click
 * falls back to opening the channel's menu.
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

public final class HbmRbmkModeratedFuelChannelBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<HbmRbmkModeratedFuelChannelBlock> CODEC = simpleCodec(HbmRbmkModeratedFuelChannelBlock::new);

    public HbmRbmkModeratedFuelChannelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement replaces it with the placer's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkModeratedFuelChannelBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkModeratedFuelChannelBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // With no baked model, everything visible comes from the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement whenever canPlace rejects this footprint for the
        // placer's facing.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server side lays out the footprint.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // State changes that keep this block, such as a new facing, skip cleanup; only replacing
        // or breaking the block drops the inventory and clears the footprint.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide) {
                // This runs before super.onRemove, where the base class removes the block entity,
                // so the entity at pos is still present here.
                HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
                HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server, createTickerHelper returns a ticker only when
        // the requested type is this channel's registered type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_MODERATED_FUEL_CHANNEL.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The handlers run in order: lid interaction, then linker selection, then the menu. The
        // first one that reports it handled the click ends the call.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkModeratedFuelChannelBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // On the client none of the handlers run; it answers SUCCESS, while the server answers
        // CONSUME.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // An empty hand can only open the menu, since lid and linker handling need the held item.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkModeratedFuelChannelBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
