/*
 * Defines the research reactor block, which follows the same pattern as the refinery block but
 * with a smaller footprint and no ticker. It keeps a horizontal facing and asks
 * HbmLargeMachineSupport whether the footprint fits before placing. Once placed, it builds the
 * footprint on the server, and it clears the footprint when the block is truly replaced.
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

public final class HbmResearchReactorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmResearchReactorBlock> CODEC = simpleCodec(HbmResearchReactorBlock::new);

    public HbmResearchReactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Faces south until placement sets the placer's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override public MapCodec<HbmResearchReactorBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmResearchReactorBlockEntity(pos, state); }
    /**
     * INVISIBLE suppresses the baked block model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The bounds 0, 0, 2, 0, 0 are shared with setPlacedBy and onRemove and must stay
        // identical in all three. A null result cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                0, 0, 2, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Built on the server side only, using the facing stored in the placed state.
        if (!level.isClientSide)
            HbmLargeMachineSupport.place(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A change to the same block, such as a new facing value, keeps the footprint; only
        // replacement by a different block clears it.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }
}
