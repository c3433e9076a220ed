/*
 * Block for a multi-block ammo press. It turns to face the placing player, checks and fills the
 * surrounding footprint through HbmLargeMachineSupport, and clears that footprint again when
 * removed. Its block entity ticks only on the server, using the shared powered-crafting tick, and
 * opens the machine menu when used with or without an item. The block draws no model of its own.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmAmmoPressBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmAmmoPressBlock> CODEC = simpleCodec(HbmAmmoPressBlock::new);

    public HbmAmmoPressBlock(Properties properties) {
        super(properties);
        // South is the default facing, so a state built without a placement context, as the item
        // renderer's display entity is, faces south.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmAmmoPressBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmAmmoPressBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn from block models; the machine's look comes from the block entity
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null from here cancels the placement. The footprint arguments must match those
        // given to place and clear below, or removal would leave parts behind or clear the wrong
        // blocks.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 1, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills in the footprint; the client receives the resulting blocks through
        // normal world sync.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 1, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing happens only when the block itself is replaced, not when just its state
        // changes, so a facing update does not tear down the footprint. It reads FACING from the
        // old state so the cleared area matches the placed one.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide) {
                HbmLargeMachineSupport.clear(level, pos, 0, 0, 1, -1, 1, state.getValue(FACING));
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client no ticker is returned, so crafting progress advances only on the server.
        // The cast is valid because createTickerHelper runs the lambda only when the type matches
        // AMMO_PRESS.
        return level.isClientSide
                ? null
                : createTickerHelper(type, HbmBlockEntities.AMMO_PRESS.get(), (tickLevel, tickPos, tickState, blockEntity) ->
                HbmPoweredCraftBlockEntity.tick(tickLevel, tickPos, tickState, (HbmPoweredCraftBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu is opened only on the server. The client returns SUCCESS for the hand swing,
        // and the server returns CONSUME so the held item's own use does not also run.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAmmoPressBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Same handling as useItemOn for an empty hand.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAmmoPressBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
