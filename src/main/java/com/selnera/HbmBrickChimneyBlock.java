/*
 * Defines the invisible controller block of a multi-block brick chimney whose footprint is managed
 * by HbmLargeMachineSupport. Placement first checks the area with canPlace and yields no state if
 * it is blocked. On the server, setPlacedBy then fills the structure and onRemove clears it. All
 * three calls use the same extents (-1, 1, 12, -1, 1) and the stored facing, so those numbers must
 * change together.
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

public final class HbmBrickChimneyBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmBrickChimneyBlock> CODEC = simpleCodec(HbmBrickChimneyBlock::new);

    public HbmBrickChimneyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement replaces it with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmBrickChimneyBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmBrickChimneyBlockEntity(pos, state); }
    /**
     * INVISIBLE stops the block model being drawn, so the chimney is seen only through its block
     * entity renderer.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 12, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 12, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when the new state is still this block, such as a FACING change, and on the
        // client, so only a real removal on the server clears the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 12, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
