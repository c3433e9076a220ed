/*
 * Defines the boiler's controller block, which keeps a horizontal facing, draws nothing itself and
 * creates the boiler block entity that only the server ticks. HbmLargeMachineSupport.canPlace
 * checks the footprint before placement. place builds it on the server once the block is set, and
 * clear removes it when the block goes away. All three calls use the same offsets and the stored
 * facing.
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

public final class HbmIndustrialBoilerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmIndustrialBoilerBlock> CODEC = simpleCodec(HbmIndustrialBoilerBlock::new);

    public HbmIndustrialBoilerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks face south until getStateForPlacement sets the facing from the player's
        // horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmIndustrialBoilerBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmIndustrialBoilerBlockEntity(pos, state);
    }

    /**
     * INVISIBLE skips the block model, so the boiler is drawn only by its block entity renderer.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null when canPlace fails makes the placement attempt fail. The offsets -1, 1,
        // 4, -1, 1 must match those in setPlacedBy and onRemove, or the cleared area would differ
        // from the built one.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 4, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs only on the server, so the footprint is built once, using the facing chosen at
        // placement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 4, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The is() check skips clearing when only the state changes within this block, such as a
        // facing update. super must still run so the block entity is removed.
        if (!state.is(newState.getBlock()) && !level.isClientSide()) HbmLargeMachineSupport.clear(level, pos, -1, 1, 4, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper returns null unless the requested type is
        // the boiler's registered type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.INDUSTRIAL_BOILER.get(),
                (tickLevel, pos, blockState, blockEntity) -> HbmIndustrialBoilerBlockEntity.tick(tickLevel, pos, blockState, blockEntity));
    }
}
