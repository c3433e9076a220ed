/*
 * Facing block for a large multiblock machine whose shape is drawn only by its block entity
 * renderer. Placement is refused unless HbmLargeMachineSupport accepts the area given by the five
 * extent values and the player's horizontal direction. The same values drive filling the structure
 * after placement and clearing it on removal, so the three calls must stay in agreement.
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

public final class HbmChungusBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmChungusBlock> CODEC = simpleCodec(HbmChungusBlock::new);

    public HbmChungusBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default for states built without a placement context; player placement
        // sets the facing in getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmChungusBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmChungusBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The model is drawn by the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when the area check fails.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 4, -7, 7,
            context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Structure blocks are written only on the server; clients receive them through normal
        // block updates.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -2, 2, 4, -7, 7, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing runs only when the block is replaced by a different block, not when just its
        // state changes, and happens before super removes the block entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 4, -7, 7, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }
}
