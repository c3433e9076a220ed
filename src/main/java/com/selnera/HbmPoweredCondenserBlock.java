/*
 * Defines a horizontally facing multi-block machine whose block entity is an
 * HbmPoweredCondenserBlockEntity and whose block model is not drawn. Placement check, placement
 * and removal each pass the same extents (-1, 1, 2, -3, 3) and the stored facing to
 * HbmLargeMachineSupport, so the footprint that is cleared matches the one that was written. On
 * the server, a ticker runs the condenser entity's tick, and item use is offered to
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

public final class HbmPoweredCondenserBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPoweredCondenserBlock> CODEC = simpleCodec(HbmPoweredCondenserBlock::new);

    public HbmPoweredCondenserBlock(Properties properties) {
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
    public MapCodec<HbmPoweredCondenserBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmPoweredCondenserBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // These five extents must match those in setPlacedBy and onRemove; otherwise removal would
        // clear a different footprint from the one placed. Returning null cancels the placement
        // when the space check fails.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -3, 3, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Footprint changes happen only on the server side of the world.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when only the state changes, for example a new FACING value on the same block,
        // so the footprint is cleared only when a different block replaces this one.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
        // Must run in every case, since the base method removes the block entity when the block
        // changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields null unless the requested type is
        // POWERED_CONDENSER, so the cast only ever sees condenser entities.
        return level.isClientSide ? null : createTickerHelper(type,
                HbmBlockEntities.POWERED_CONDENSER.get(),
                (lvl, tickPos, tickState, blockEntity) -> HbmPoweredCondenserBlockEntity.tick(lvl, tickPos, tickState, (HbmPoweredCondenserBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // Any entity here that implements HbmFluidNode is accepted, not only the condenser's own
        // class, and CONSUME is returned only when the interaction reports success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidNode fluidNode
                && HbmFluidContainers.interact(player, hand, fluidNode)) {
            return ItemInteractionResult.CONSUME;
        }
        // On the client, SUCCESS is returned for any item; on the server, an unhandled use passes
        // on to the block's default interaction.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
