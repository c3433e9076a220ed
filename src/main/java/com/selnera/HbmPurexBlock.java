/*
 * Defines the Purex machine as a multi-block anchored on one facing-aware block, using the same
 * place, build and clear sequence through HbmLargeMachineSupport with its own fixed bounds. Its
 * server tick runs the shared factory tick, and any right-click, with or without an item, opens
 * the block entity's menu on the server.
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

public final class HbmPurexBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPurexBlock> CODEC = simpleCodec(HbmPurexBlock::new);

    public HbmPurexBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South until getStateForPlacement copies the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmPurexBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
        return new HbmPurexBlockEntity(position, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn by the block model; the machine is visible only through its block
        // entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // These bounds must match those in setPlacedBy and onRemove, or the area checked would
        // differ from the one built or cleared; a failed check returns null and cancels placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                -2, 2, 4, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos position, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // Server only; the stored FACING keeps the built shape aligned with the checked one.
            HbmLargeMachineSupport.place(level, position, -2, 2, 4, -2, 2, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moved) {
        // Skipped when the replacement is the same block, so a change of state alone leaves the
        // structure standing.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, position, -2, 2, 4, -2, 2, state.getValue(FACING));
        }
        super.onRemove(state, level, position, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> entityType) {
        // Server-only ticker, tied to the Purex type, that runs the shared factory tick.
        return level.isClientSide ? null : createTickerHelper(entityType, HbmBlockEntities.PUREX.get(),
                (tickLevel, position, tickState, entity) -> HbmFactoryBlockEntity.tick(tickLevel, position, tickState, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos position,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // The held item plays no part: the menu opens whatever is in hand, and CONSUME on the
        // server stops further handling, including useWithoutItem.
        if (!level.isClientSide && level.getBlockEntity(position) instanceof HbmPurexBlockEntity machine) {
            player.openMenu(machine);
        }
        // CONSUME is returned even when no Purex block entity is found, so the click is still
        // taken.
        return level.isClientSide
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos position,
                                               Player player, BlockHitResult hit) {
        // Empty-hand clicks open the same menu as useItemOn.
        if (!level.isClientSide && level.getBlockEntity(position) instanceof HbmPurexBlockEntity machine) {
            player.openMenu(machine);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
