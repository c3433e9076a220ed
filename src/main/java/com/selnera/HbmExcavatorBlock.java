/*
 * Defines the excavator's core block, which stores a horizontal facing and draws nothing itself.
 * On the server it places, and later clears, a multi-block footprint through
 * HbmLargeMachineSupport, using the same offsets in canPlace, place and clear, so all three calls
 * must change together. Its block entity carries the excavator logic and is ticked on the server
 * only. Right-clicking with an item opens its menu; right-clicking with an empty hand toggles it.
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

public final class HbmExcavatorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmExcavatorBlock> CODEC = simpleCodec(HbmExcavatorBlock::new);

    public HbmExcavatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default facing is south; placement overwrites it with the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmExcavatorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmExcavatorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block model, so drawing is left to a block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement, which happens whenever the footprint around the
        // clicked position, turned to the player's facing, fails the canPlace check.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -3, 3, 7, -3, 3, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
            : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The footprint is built on the server only, using the facing stored in the state so it
        // matches the orientation checked at placement.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -3, 3, 7, -3, 3, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when the new state belongs to the same block, so a state change alone does not
        // tear down the footprint; super still runs afterwards to remove the block entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -3, 3, 7, -3, 3, state.getValue(FACING));
        }

        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server, createTickerHelper returns null unless the type
        // is EXCAVATOR, which ensures the cast below holds.
        if (level.isClientSide) {
            return null;
        }

        return createTickerHelper(
            type,
            HbmBlockEntities.EXCAVATOR.get(),
            (tickLevel, tickPos, tickState, tickEntity) -> HbmExcavatorLogicBlockEntity.tick(
                tickLevel,
                tickPos,
                tickState,
                (HbmExcavatorLogicBlockEntity) tickEntity
            )
        );
    }

    @Override
    protected ItemInteractionResult useItemOn(
        ItemStack stack,
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hit
    ) {
        // Any held item opens the menu on the server. SUCCESS on the client and CONSUME on the
        // server mark the click as handled.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmExcavatorBlockEntity excavator) {
            player.openMenu(excavator);
        }

        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // An empty-hand click toggles the excavator instead of opening its menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmExcavatorBlockEntity excavator) {
            excavator.toggle();
        }

        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
