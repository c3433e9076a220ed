/*
 * Defines the reflector as a horizontally facing block backed by a block entity, whose visible
 * shape comes only from its block entity renderer. Placement checks and then claims a multi-block
 * footprint through the large-machine helper, and removal clears the same footprint. The server
 * ticks the block entity with the shared component tick.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmRbmkReflectorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkReflectorBlock> CODEC = simpleCodec(HbmRbmkReflectorBlock::new);

    public HbmRbmkReflectorBlock(Properties properties) {
        super(properties);
        // South is the facing until placement sets it from the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkReflectorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkReflectorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No baked block model is drawn; the column comes from the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The same extent arguments go to canPlace, place and clear, so the area checked, filled
        // and emptied always matches. A null state cancels placement when the space is blocked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The footprint is filled on the server only; the client side does nothing here.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Replacing the block with the same block, as in a facing change, leaves the footprint in
        // place; only a real removal clears it.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper also returns null when the given type is
        // not the reflector's.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_REFLECTOR.get(),
            (tickingLevel, pos, tickingState, blockEntity) -> HbmRbmkComponentBlockEntity.tick(tickingLevel, pos, tickingState, blockEntity));
    }
}
