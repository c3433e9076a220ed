/*
 * Block for the Stirling engine whose only state property is FACING. Placement is allowed only if
 * HbmLargeMachineSupport.canPlace accepts the area around the clicked position. The server then
 * fills that area after placement and clears it when the block is replaced by another block, each
 * time with the same offsets and facing. The block model is not drawn, and the block entity ticks
 * only on the server.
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

public final class HbmStirlingBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Rebuilds the block from its properties alone, since the constructor takes nothing else.
     */
    public static final MapCodec<HbmStirlingBlock> CODEC = simpleCodec(HbmStirlingBlock::new);

    public HbmStirlingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmStirlingBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new HbmStirlingBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // INVISIBLE skips the baked block model, so the visuals must come from a block entity
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The player's horizontal direction is used for both the area check and the facing.
        // Returning null makes the game refuse the placement. The offsets -1, 1, 2, -1, 1 must
        // match those in setPlacedBy and onRemove, or the checked, filled and cleared areas would
        // differ.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -1, 1, context.getHorizontalDirection())
                ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(
            final Level level,
            final BlockPos pos,
            final BlockState state,
            @Nullable final LivingEntity placer,
            final ItemStack stack
    ) {
        // Reads the facing from the placed state, so the filled area matches the one checked in
        // getStateForPlacement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean moved) {
        // Skipped when only the state changes, such as the facing, so the area is cleared only
        // when a different block takes this position.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            final Level level,
            final BlockState state,
            final BlockEntityType<T> type
    ) {
        // No ticker on the client. On the server, createTickerHelper returns one only when the
        // type matches STIRLING.
        return level.isClientSide
                ? null
                : createTickerHelper(type, HbmBlockEntities.STIRLING.get(), HbmStirlingEngineBlockEntity::tick);
    }
}
