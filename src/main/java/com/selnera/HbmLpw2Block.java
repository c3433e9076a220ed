/*
 * Defines a machine block whose state holds a horizontal facing and which draws nothing itself;
 * its visuals come from the HbmLpw2BlockEntity it creates. Placement goes through
 * HbmLargeMachineSupport: canPlace gates it, place runs on the server after the block is set, and
 * clear runs on the server when another block replaces it. All three calls take the same five
 * offsets and the stored facing, so they must be changed together.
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

public final class HbmLpw2Block extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmLpw2Block> CODEC = simpleCodec(HbmLpw2Block::new);

    public HbmLpw2Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Items drawn by HbmLpw2ItemRenderer use this default state, so their state carries SOUTH.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without FACING registered here, every setValue(FACING, ...) on this block's states would
        // throw.
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmLpw2Block> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLpw2BlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null result makes the item placement fail; an accepted state stores the same
        // horizontal direction that canPlace checked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -3, 3, 7, -10, 10, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide()) {
            HbmLargeMachineSupport.place(level, pos, -3, 3, 7, -10, 10, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipping same-block replacements keeps a state-only change from clearing the footprint.
        if (!state.is(newState.getBlock()) && !level.isClientSide()) {
            HbmLargeMachineSupport.clear(level, pos, -3, 3, 7, -10, 10, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
