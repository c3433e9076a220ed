/*
 * Places and breaks the pile loader as an invisible block with a horizontal facing, leaving its
 * look to a block entity renderer. Placement and removal go through HbmLargeMachineSupport with
 * the same zero arguments and facing, so placing and clearing act on the same layout. Using the
 * block with a rod puts it into the block entity, and an empty-handed use (or any item the entity
 * refuses) takes the rod back out. Only the server ticks the entity and changes its contents.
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

public final class HbmPileLoaderBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPileLoaderBlock> CODEC = simpleCodec(HbmPileLoaderBlock::new);

    public HbmPileLoaderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the default facing until placement sets the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmPileLoaderBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmPileLoaderBlockEntity(pos, state); }
    /**
     * Invisible so that only the block entity renderer draws the block.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null when canPlace fails stops the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block itself is replaced, not on a mere state change, and drops the
        // stored rod at the block's position before the layout is cleared.
        if (!state.is(newState.getBlock()) && !level.isClientSide && level.getBlockEntity(pos) instanceof HbmPileLoaderBlockEntity blockEntity) Block.popResource(level, pos, blockEntity.removeRod());
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server createTickerHelper only returns one when the type
        // is the pile loader's, which makes the cast safe to perform.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.PILE_LOADER.get(),
            (tickLevel, tickPos, tickState, tickEntity) -> HbmPileDeviceBlockEntity.tick(tickLevel, tickPos, tickState,
                (HbmPileDeviceBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without checking the block entity; the server decides what
        // actually happens.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof HbmPileLoaderBlockEntity blockEntity && blockEntity.insertRod(held)) return ItemInteractionResult.CONSUME;
        // Passing on makes the game fall through to useWithoutItem, so using a non-rod item also
        // takes the rod out.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmPileLoaderBlockEntity blockEntity) {
            ItemStack out = blockEntity.removeRod();
            // The rod goes back into the player's inventory; an empty slot gives nothing.
            if (!out.isEmpty()) player.getInventory().placeItemBackInInventory(out);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
