/*
 * Defines a multi-block arc furnace that stores a horizontal facing. Placement is refused unless
 * the footprint around it is free. HbmLargeMachineSupport builds and clears the extra structure
 * using the same offsets in every call. The block entity ticks only on the server, and
 * right-clicking with or without an item opens its menu there.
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

public final class HbmArcFurnaceBlock extends BaseEntityBlock {
    public static final MapCodec<HbmArcFurnaceBlock> CODEC = simpleCodec(HbmArcFurnaceBlock::new);
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;

    public HbmArcFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default state; getStateForPlacement sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override public MapCodec<HbmArcFurnaceBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmArcFurnaceBlockEntity(pos, state); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection();
        // The offsets describe the footprint relative to the clicked position and facing, and must
        // match the ones in setPlacedBy and onRemove. Returning null cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 4, -2, 3, facing) ? defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The structure is built only on the server; clients get the resulting block changes from
        // it.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -2, 2, 4, -2, 3, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Skipped when the replacement is the same block, such as a facing change, so the
        // structure survives state updates.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -2, 2, 4, -2, 3, state.getValue(FACING));
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client so nothing ticks there. createTickerHelper gives a ticker
        // only when type is ARC_FURNACE, which is what makes the cast to HbmArcFurnaceBlockEntity
        // hold.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ARC_FURNACE.get(), (given, given2, given3, given4) -> HbmArcFurnaceBlockEntity.tick(given, given2, given3, (HbmArcFurnaceBlockEntity) given4));
    }

    private void openMenu(Level level, BlockPos pos, Player player) {
        // The pattern check opens nothing if the block entity is missing or of another type.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmArcFurnaceBlockEntity furnace) player.openMenu(furnace);
    }

    /**
     * Any held item opens the menu instead of being used; the client reports SUCCESS and the
     * server CONSUME.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { openMenu(level, pos, player); return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME; }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { openMenu(level, pos, player); return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME; }
}
