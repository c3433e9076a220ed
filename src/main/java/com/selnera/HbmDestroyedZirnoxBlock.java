/*
 * Defines a horizontally facing block that carries an HbmDestroyedZirnoxBlockEntity and draws no
 * block model. Placement is allowed only when HbmLargeMachineSupport.canPlace agrees. After
 * placement, HbmLargeMachineSupport.place runs on the server. When the block is replaced by a
 * different block, clear runs. All three calls take the same six extents and the facing, and must
 * stay in step.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmDestroyedZirnoxBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmDestroyedZirnoxBlock> CODEC = simpleCodec(HbmDestroyedZirnoxBlock::new);
    /**
     * Defaults to facing south, the state the item renderer's display entity also uses.
     */
    public HbmDestroyedZirnoxBlock(Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmDestroyedZirnoxBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmDestroyedZirnoxBlockEntity(pos, state); }
    /**
     * INVISIBLE skips the baked block model, leaving all visuals to block entity rendering.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * Returning null cancels placement when the check fails; otherwise the block faces the
     * player's horizontal look direction.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 1, -2, 2, context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null; }
    /**
     * Runs on the server only, so the client never calls place itself.
     */
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) { if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -2, 2, 1, -2, 2, state.getValue(FACING)); }
    /**
     * The is check skips clearing when only the state changes, such as a facing update; super then
     * runs the usual removal.
     */
    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) { if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -2, 2, 1, -2, 2, state.getValue(FACING)); super.onRemove(state, level, pos, newState, isMoving); }
}
