/*
 * Defines a horizontally facing machine block with no model of its own that occupies an area
 * around its origin. Placement is refused unless HbmLargeMachineSupport.canPlace approves the area
 * for the player's facing. On the server the same class fills the area after placement and clears
 * it when the block is replaced. Ticking runs only on the server through the shared Stirling
 * engine tick.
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

public final class HbmCreativeStirlingBlock extends BaseEntityBlock {
    /**
     * Shared with HbmMachineFacing, which the renderer hands this block's state to when turning
     * the model.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;

    public static final MapCodec<HbmCreativeStirlingBlock> CODEC = simpleCodec(HbmCreativeStirlingBlock::new);

    public HbmCreativeStirlingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmCreativeStirlingBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmCreativeStirlingBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block draws nothing itself; its look comes entirely from the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The offsets -1, 1, 2, -1, 1 and the facing must match those given to place and clear, or
        // the checked, filled and cleared areas differ. Returning null makes the placement fail.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change within this block, such as a new facing, keeps the area; only a different
        // block clears it.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper yields null unless the given type is CREATIVE_STIRLING, so the cast
        // to the Stirling base holds whenever the lambda runs.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.CREATIVE_STIRLING.get(), (tickLevel, tickPos, tickState, tickEntity) -> {
            HbmStirlingEngineBlockEntity.tick(tickLevel, tickPos, tickState, (HbmStirlingEngineBlockEntity) tickEntity);
        });
    }
}
