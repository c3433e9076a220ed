/*
 * Defines the DFC injector as an invisible, facing-aware block with its own block entity, relying
 * on HbmLargeMachineSupport for the placement check, placement and removal. getStateForPlacement
 * consults canPlace before the block is set. setPlacedBy runs place on the server afterwards, and
 * onRemove runs clear only when a different block takes this one's place. Each call passes
 * identical offset arguments; the facing comes from the player at placement and from the stored
 * state later.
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

public final class HbmDfcInjectorBlock extends BaseEntityBlock {
    /**
     * Shares the property HbmMachineFacing reads, so rendering follows this block's facing.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmDfcInjectorBlock> CODEC = simpleCodec(HbmDfcInjectorBlock::new);

    public HbmDfcInjectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH applies only to states not produced by getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmDfcInjectorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmDfcInjectorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // With INVISIBLE, no baked block model is drawn; only a block entity renderer can show the
        // injector.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        if (!HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())) {
            // A null state means the injector is not placed.
            return null;
        }
        // The injector takes the horizontal direction the player faced while placing.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Done on the server only, so placement happens once and is not duplicated client-side.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Cleanup is skipped when the replacement is the same block, such as when only the facing
        // changes.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
        // Called after clear so the base class can still remove the block entity.
        super.onRemove(state, level, pos, newState, moved);
    }
}
