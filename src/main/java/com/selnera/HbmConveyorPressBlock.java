/*
 * Defines the conveyor press as a horizontally facing multiblock machine. Placement first checks a
 * footprint through HbmLargeMachineSupport and then fills it once the block is set on the server.
 * Removal clears that footprint when the block type changes. On the server a ticker drives the
 * shared powered-crafting tick, and right-clicking with or without an item opens the block
 * entity's menu.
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

public final class HbmConveyorPressBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmConveyorPressBlock> CODEC = simpleCodec(HbmConveyorPressBlock::new);

    public HbmConveyorPressBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state starts facing south until placement supplies the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmConveyorPressBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmConveyorPressBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The normal block model is not drawn, so the machine's look must come from a separate
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint is blocked. The same five offsets
        // are passed to place and clear, so the checked, filled and removed areas match, and
        // changing one means changing all three.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 2, 0, 0, context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Clearing runs only when the block becomes a different block, so a change of state alone
        // leaves the footprint in place.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. The server ticker only fires for the CONVEYOR_PRESS
        // type and casts to the powered-crafting base for its static tick.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.CONVEYOR_PRESS.get(), (lvl, pos, st, be) -> HbmPoweredCraftBlockEntity.tick(lvl, pos, st, (HbmPoweredCraftBlockEntity) be));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server, and only if the entity here really is a press. The
        // client answers SUCCESS and the server answers CONSUME.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmConveyorPressBlockEntity press) player.openMenu(press);
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Same menu logic as the held-item case, used when the hand is empty.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmConveyorPressBlockEntity press) player.openMenu(press);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
