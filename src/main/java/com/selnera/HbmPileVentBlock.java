/*
 * Defines a horizontally facing machine block whose block entity is an HbmPileVentBlockEntity and
 * whose block model is not drawn. Placement check, placement and removal each call
 * HbmLargeMachineSupport with the same all-zero extents and the block's stored facing, so the
 * footprint written when the block is placed is the one cleared when it is removed. On the server,
 * a ticker runs the shared HbmPileDeviceBlockEntity.tick, and item use is first offered to
 * HbmFluidContainers.interact before default handling.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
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

public final class HbmPileVentBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPileVentBlock> CODEC = simpleCodec(HbmPileVentBlock::new);

    public HbmPileVentBlock(Properties properties) {
        super(properties);
        // South is only the registered default; getStateForPlacement replaces it with the placer's
        // horizontal direction.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmPileVentBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmPileVentBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null makes the game cancel the placement, so a failed canPlace check leaves
        // the world unchanged.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Footprint changes happen only on the server side of the world.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the state changes, such as a new FACING
        // value, so the footprint is cleared only when a different block replaces this one.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
        // Must run in every case, since the base method removes the block entity when the block
        // changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields null unless the requested type is
        // the PILE_VENT type, so the cast only ever sees vent entities.
        return level.isClientSide ? null : createTickerHelper(type,
                HbmBlockEntities.PILE_VENT.get(),
                (lvl, tickPos, tickState, blockEntity) -> HbmPileDeviceBlockEntity.tick(lvl, tickPos, tickState, (HbmPileDeviceBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmPileVentBlockEntity ventEntity
                && HbmFluidContainers.interact(player, hand, ventEntity)) {
            return ItemInteractionResult.CONSUME;
        }
        // On the client, SUCCESS is returned for any item; on the server, an unhandled use passes
        // on to the block's default interaction.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
