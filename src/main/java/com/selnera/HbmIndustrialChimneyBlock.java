/*
 * Defines the chimney's controller block, which keeps a horizontal facing, draws nothing itself
 * and creates a chimney block entity with no ticker. HbmLargeMachineSupport.canPlace checks the
 * footprint before placement. place builds it on the server afterwards, and clear removes it when
 * the block is replaced by a different block.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmIndustrialChimneyBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmIndustrialChimneyBlock> CODEC = simpleCodec(HbmIndustrialChimneyBlock::new);

    public HbmIndustrialChimneyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default until getStateForPlacement applies the player's facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmIndustrialChimneyBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmIndustrialChimneyBlockEntity(pos, state); }
    /**
     * INVISIBLE leaves the block model undrawn.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state cancels placement. The offsets -1, 1, 22, -1, 1 must stay identical in
        // setPlacedBy and onRemove, so the same area is built and cleared.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 22, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 22, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // State changes within the same block skip the clear, but super still runs so the block
        // entity is removed.
        if (!state.is(newState.getBlock()) && !level.isClientSide()) HbmLargeMachineSupport.clear(level, pos, -1, 1, 22, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }
}
