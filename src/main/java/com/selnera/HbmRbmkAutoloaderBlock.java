/*
 * The autoloader block is a multi-block machine with a horizontal FACING property, and its block
 * model is not rendered because the render shape is INVISIBLE. Placement, setup and removal all
 * pass the same footprint arguments to HbmLargeMachineSupport, which checks, fills and clears the
 * space it occupies. Server ticks run the shared RBMK component tick, and client ticks animate the
 * piston. A click tries the lid first, then linker selection, and then opens the loader's menu.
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

public final class HbmRbmkAutoloaderBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkAutoloaderBlock> CODEC = simpleCodec(HbmRbmkAutoloaderBlock::new);

    public HbmRbmkAutoloaderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default facing; placement replaces it with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkAutoloaderBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkAutoloaderBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null when the space check fails cancels placement. These footprint arguments
        // must match the ones in setPlacedBy and onRemove, so that the space checked, filled and
        // cleared is the same.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                0, 0, 8, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(
            Level level,
            BlockPos pos,
            BlockState state,
            @Nullable LivingEntity placer,
            ItemStack stack) {
        // Only the server builds the structure.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 8, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This runs only when the block is replaced by a different block, not when only its facing
        // changes, and only on the server; the inventory is dropped before the structure is
        // cleared.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 8, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> type) {
        // The client ticker only animates the piston; the server ticker casts to the component
        // base class and runs the shared RBMK tick.
        return level.isClientSide
                ? createTickerHelper(type, HbmBlockEntities.RBMK_AUTOLOADER.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmRbmkAutoloaderBlockEntity.clientTick(
                        tickLevel, tickPos, tickState, (HbmRbmkAutoloaderBlockEntity) tickEntity))
                : createTickerHelper(type, HbmBlockEntities.RBMK_AUTOLOADER.get(),
                        (tickLevel, tickPos, tickState, tickEntity) -> HbmRbmkComponentBlockEntity.tick(
                                tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack held,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // A lid interaction is handled before the linker, and the menu opens only if neither one
        // took the click.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide
                && level.getBlockEntity(pos) instanceof HbmRbmkAutoloaderBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // The client returns SUCCESS without doing anything else, while the server's CONSUME marks
        // the click as handled.
        return level.isClientSide
                ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit) {
        // An empty-hand click skips lid and linker handling and goes straight to the menu.
        if (!level.isClientSide
                && level.getBlockEntity(pos) instanceof HbmRbmkAutoloaderBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
