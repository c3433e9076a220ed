/*
 * Defines an invisible block that faces a horizontal direction, anchors a larger structure and
 * carries a ticking block entity. Placement first asks HbmLargeMachineSupport.canPlace whether the
 * footprint fits. Once the block is placed on the server, place builds the structure. When the
 * block is replaced by a different block, clear removes it. All three calls get the same arguments
 * 0, 0, 4, 0, 0 and the FACING stored in the state, so they work on one footprint. Ticking runs
 * only on the server and goes to the shared component tick.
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

public final class HbmRbmkModeratorBlock extends BaseEntityBlock {
    /**
     * Shares the property with HbmMachineFacing, so the renderer's HbmMachineFacing.apply rotates
     * the model by the same value the block stores.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkModeratorBlock> CODEC = simpleCodec(HbmRbmkModeratorBlock::new);

    public HbmRbmkModeratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the fallback; getStateForPlacement replaces it with the placer's
        // horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkModeratorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkModeratorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No block model is drawn, so everything visible comes from the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when the footprint, turned by the player's
        // horizontal direction, does not fit; otherwise the new state faces that same direction.
        return HbmLargeMachineSupport.canPlace(
                        context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(
            Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack
    ) {
        // Builds on the server only, and reads FACING back from the state so the footprint matches
        // the one canPlace checked.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Clears only when the block itself changes, so a state-only change such as a new FACING
        // value leaves the structure standing.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide) {
                HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type
    ) {
        // Clients get no ticker; createTickerHelper gives one only when the requested type is
        // RBMK_MODERATOR.
        return level.isClientSide
                ? null
                : createTickerHelper(
                type,
                HbmBlockEntities.RBMK_MODERATOR.get(),
                (ticked, pos, blockState, machine) -> HbmRbmkComponentBlockEntity.tick(ticked, pos, blockState, machine)
        );
    }
}
