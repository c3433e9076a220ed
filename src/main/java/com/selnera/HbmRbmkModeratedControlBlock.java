/*
 * Defines the moderated control block: it draws nothing itself, faces the player's horizontal
 * direction, and reserves and clears a larger footprint through HbmLargeMachineSupport with the
 * same extents at each step. Placement is refused when that footprint does not fit. Ticking runs
 * the shared component tick methods on both sides, and using the block opens its menu on the
 * server.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

public final class HbmRbmkModeratedControlBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkModeratedControlBlock> CODEC = simpleCodec(HbmRbmkModeratedControlBlock::new);

    public HbmRbmkModeratedControlBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmRbmkModeratedControlBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmRbmkModeratedControlBlockEntity(pos, state); }
    /**
     * Invisible as a block model, so any visible shape comes from a separate renderer.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * Returning null when the footprint does not fit cancels the placement; these extents must
     * match those used in setPlacedBy and onRemove.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null; }
    /**
     * Runs only on the server, after the block is in the world, using the stored facing.
     */
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) { if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING)); }
    /**
     * The footprint is cleared only when the block really changes, not on a state change of the
     * same block; super runs last so the block entity is still removed.
     */
    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) { if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING)); super.onRemove(state, level, pos, newState, isMoving); }
    @Override @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns a ticker only when the type matches, and client and server
        // each get their own tick method.
        return (BlockEntityTicker<T>) (level.isClientSide ? createTickerHelper(type, HbmBlockEntities.RBMK_MODERATED_CONTROL.get(), HbmRbmkComponentBlockEntity::clientTick) : createTickerHelper(type, HbmBlockEntities.RBMK_MODERATED_CONTROL.get(), HbmRbmkComponentBlockEntity::tick));
    }
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server opens the menu, and the client reports success so the hand animates.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkModeratedControlBlockEntity be) player.openMenu(be);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
