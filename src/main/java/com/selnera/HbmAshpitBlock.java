/*
 * Defines the ashpit controller block: a horizontally facing, invisible block that owns an ashpit
 * block entity and spans a larger footprint handled by HbmLargeMachineSupport. Placement is
 * refused unless the footprint fits. On the server the footprint is built after placement and
 * cleared when the block is replaced. All three calls pass the same offsets, which must stay in
 * step.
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

/** Ashpit: a multiblock machine controller. */
public final class HbmAshpitBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmAshpitBlock> CODEC = simpleCodec(HbmAshpitBlock::new);

    public HbmAshpitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the default facing until placement sets the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmAshpitBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmAshpitBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No block model is drawn for this block.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint cannot be placed in the player's
        // facing direction.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 1, -1, 1,
                context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide)
            HbmLargeMachineSupport.place(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clears only when the block itself changes, not on a state change such as facing, and
        // only on the server.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }
}
