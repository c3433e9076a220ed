/*
 * Defines the invisible core block of a multi-block oil derrick. It stores a horizontal facing,
 * checks and fills the surrounding structure through HbmLargeMachineSupport when placed, and
 * clears that structure when removed. Ticking is handed to HbmOilDerrickBlockEntity, and only on
 * the server. The same extent numbers (-1, 1, 9, -1, 1) go to canPlace, place and clear, so the
 * structure that is checked, built and removed is always the same one; change them together.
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

public final class HbmOilDerrickBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmOilDerrickBlock> CODEC = simpleCodec(HbmOilDerrickBlock::new);

    public HbmOilDerrickBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default. Placement overwrites it with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmOilDerrickBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmOilDerrickBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn from a block model, so all drawing is left to a block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement, which happens when canPlace rejects the area for the
        // player's facing. Otherwise that same facing is stored in the state.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 9, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The structure is filled only on the server, using the facing stored at placement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing is skipped when the new state is the same block, so a change of state alone
        // keeps the structure. It also runs only on the server.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. createTickerHelper yields null unless the type is the
        // derrick's, so the cast in the lambda only ever receives derrick entities.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.OIL_DERRICK.get(),
                (lvl, blockPos, blockState, blockEntity) -> HbmOilDerrickBlockEntity.tick(lvl, blockPos, blockState, (HbmOilDerrickBlockEntity) blockEntity));
    }
}
