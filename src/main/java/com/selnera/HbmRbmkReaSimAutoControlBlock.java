/*
 * Block for the ReaSim auto control machine: it keeps a horizontal facing, checks and fills a
 * larger area through HbmLargeMachineSupport when placed, clears that area when replaced by
 * another block, and opens its block entity's menu on use. The same extent arguments, 0, 0, 4, 0,
 * 0, go to canPlace, place and clear, so changing the size means changing all three calls
 * together. Ticking is split into a client tick and a server tick, both static methods on
 * HbmRbmkComponentBlockEntity.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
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

public final class HbmRbmkReaSimAutoControlBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkReaSimAutoControlBlock> CODEC = simpleCodec(HbmRbmkReaSimAutoControlBlock::new);

    public HbmRbmkReaSimAutoControlBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement overwrites it with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkReaSimAutoControlBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new HbmRbmkReaSimAutoControlBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // INVISIBLE skips block model drawing, so anything shown for this block must come from
        // other rendering.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Returning null when canPlace fails cancels the placement, so an obstructed area places
        // nothing.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, final @Nullable LivingEntity placer,
            final ItemStack stack) {
        // The extra area is filled on the server only, using the facing stored by
        // getStateForPlacement.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState,
            final boolean isMoving) {
        // The area is cleared only when the block changes to a different block, not when only its
        // state changes, and only on the server; super runs in every case.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state,
            final BlockEntityType<T> type) {
        // Both tickers are bound to the RBMK_REASIM_AUTO_CONTROL type, so createTickerHelper gives
        // no ticker for any other type; the block entity is cast to the shared component class
        // whose static methods do the work.
        return level.isClientSide
                ? createTickerHelper(type, HbmBlockEntities.RBMK_REASIM_AUTO_CONTROL.get(),
                        (tickLevel, tickPos, tickState, blockEntity) -> HbmRbmkComponentBlockEntity.clientTick(
                                tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity)blockEntity))
                : createTickerHelper(type, HbmBlockEntities.RBMK_REASIM_AUTO_CONTROL.get(),
                        (tickLevel, tickPos, tickState, blockEntity) -> HbmRbmkComponentBlockEntity.tick(
                                tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity)blockEntity));
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
            final Player player, final BlockHitResult hit) {
        // Only the server opens the menu; the client returns SUCCESS so the hand swings, while the
        // server returns CONSUME.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkReaSimAutoControlBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
