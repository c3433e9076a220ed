/*
 * Defines the refinery machine block. It stores a horizontal facing and accepts placement only
 * where HbmLargeMachineSupport reports room for its multi-block footprint. After placement it
 * builds that footprint on the server, and it clears the footprint when the block is really
 * replaced. The block draws nothing itself and hands each server tick to
 * HbmRefineryBlockEntity.tick.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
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

public final class HbmRefineryBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRefineryBlock> CODEC = simpleCodec(HbmRefineryBlock::new);

    public HbmRefineryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new block faces south until getStateForPlacement replaces that with the placer's
        // horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override public MapCodec<HbmRefineryBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmRefineryBlockEntity(pos, state); }
    /**
     * INVISIBLE suppresses the baked block model, so what is seen comes from the block entity
     * renderer.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The six bounds here must stay identical to those in setPlacedBy and onRemove, so that
        // the checked, built and cleared areas match. Returning null cancels the placement when
        // canPlace fails.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                -1, 1, 9, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs on the server only, after the core block is in the world, and uses the facing
        // already saved in the state.
        if (!level.isClientSide)
            HbmLargeMachineSupport.place(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when the new state is the same block, for example when only FACING changed, so a
        // state update does not tear the structure down.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker at all. createTickerHelper also yields null when the type is not
        // REFINERY, so tick only ever receives this block entity, on the server.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.REFINERY.get(),
                (levelInTicker, tickPos, tickState, blockEntity) -> HbmRefineryBlockEntity.tick(
                        levelInTicker, tickPos, tickState, (HbmRefineryBlockEntity) blockEntity));
    }
}
