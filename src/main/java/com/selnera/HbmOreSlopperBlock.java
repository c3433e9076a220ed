/*
 * Defines a horizontally facing machine block whose block entity does the work and whose look
 * comes only from a block entity renderer, since the block model is hidden. Placement, building
 * and teardown of its multi-block footprint all go through HbmLargeMachineSupport with the same
 * offsets (-3, 3, 5, -3, 3) and the stored facing. As a result, the region checked in
 * getStateForPlacement is the one filled in setPlacedBy and cleared in onRemove. Only the server
 * ticks it, using the shared wet-process tick, and a click opens the machine menu unless an item
 * in hand first completes a fluid-container exchange.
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

public final class HbmOreSlopperBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmOreSlopperBlock> CODEC = simpleCodec(HbmOreSlopperBlock::new);

    public HbmOreSlopperBlock(Properties properties) {
        super(properties);
        // New states face south until placement sets FACING from the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmOreSlopperBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmOreSlopperBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE keeps the normal block model pass from drawing anything, so the block entity
        // renderer supplies all visuals.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state makes the block item abort placement, which happens when the footprint
        // check for this facing fails.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -3, 3, 5, -3, 3,
                context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // The facing is read back from the placed state, so it matches the one checked at
            // placement.
            HbmLargeMachineSupport.place(level, pos, -3, 3, 5, -3, 3, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The same-block test skips teardown when only a property of this block changes, so the
        // structure is cleared only when the block is replaced or broken.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -3, 3, 5, -3, 3, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper also yields null when the requested type
        // is not ORE_SLOPPER.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ORE_SLOPPER.get(),
                HbmWetProcessBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmOreSlopperBlockEntity blockEntity) {
            // A successful fluid exchange ends the click here, so the menu does not also open.
            if (HbmFluidContainers.interact(player, hand, blockEntity)) {
                return ItemInteractionResult.CONSUME;
            }
            player.openMenu(blockEntity);
        }
        // The client answers SUCCESS before knowing the server's outcome, and the server answers
        // CONSUME even when no block entity was found.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmOreSlopperBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
