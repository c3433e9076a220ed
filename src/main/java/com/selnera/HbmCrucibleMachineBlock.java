/*
 * Defines the crucible block. It stores a horizontal facing, claims a multi-block footprint
 * through HbmLargeMachineSupport when placed and releases it when removed. It draws nothing
 * itself, because the block entity renderer shows the model. On the server it ticks the crucible
 * logic and opens the crucible menu on any right-click, whether or not an item is in hand.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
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

public final class HbmCrucibleMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmCrucibleMachineBlock> CODEC = simpleCodec(HbmCrucibleMachineBlock::new);

    public HbmCrucibleMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks face south until getStateForPlacement overrides the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmCrucibleMachineBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmCrucibleMachineBlockEntity(pos, state); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The same offsets go to canPlace, place and clear, and they must stay identical so that
        // the footprint checked, built and removed is the same. Returning null cancels placement
        // when the space is blocked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 1, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Footprint blocks are created only on the server, once the block itself is in place.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
    }
    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The footprint is cleared only when the block is replaced by a different block, not when
        // only its state changes.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, isMoving);
    }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client, so heat and progress only ever change on the
        // server.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.CRUCIBLE_MACHINE.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmCrucibleLogicBlockEntity.tick(tickLevel, tickPos, tickState, (HbmCrucibleLogicBlockEntity) tickEntity));
    }
    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmCrucibleMachineBlockEntity machine) player.openMenu(machine);
        // Both sides report the click as handled, so the held item's own use does not run. The
        // menu itself is opened only on the server.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmCrucibleMachineBlockEntity machine) player.openMenu(machine);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
