/*
 * Block for an RBMK storage column that occupies a multiblock footprint through
 * HbmLargeMachineSupport, oriented by the placer's horizontal facing. The same extents (0, 0, 4,
 * 0, 0) are used in the placement check, in setPlacedBy and in onRemove, so the space checked, the
 * blocks built and the blocks cleared match. Its block entity is ticked on the server through the
 * shared HbmRbmkComponentBlockEntity.tick. A right click tries lid handling first, then linker
 * selection, and only then opens the storage menu.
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

public final class HbmRbmkStorageBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkStorageBlock> CODEC = simpleCodec(HbmRbmkStorageBlock::new);

    public HbmRbmkStorageBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing defaults to SOUTH for states created without a placement context.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmRbmkStorageBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmRbmkStorageBlockEntity(pos, state); }
    /**
     * INVISIBLE stops the normal block model from drawing, so what is seen comes from a separately
     * drawn model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint in the player's facing direction is
        // not free.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Builds the rest of the structure on the server only, using the facing stored in the
        // state by getStateForPlacement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skips state-only changes to the same block, such as a new facing, so only a real removal
        // drops contents and clears the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            // This runs before super.onRemove, which for an entity block removes the block entity,
            // so the inventory is still reachable here.
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. The cast in the lambda holds because the storage block
        // entity extends HbmRbmkComponentBlockEntity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_STORAGE.get(),
            (blockLevel, blockPos, blockState, blockEntity) -> HbmRbmkComponentBlockEntity.tick(blockLevel, blockPos, blockState, (HbmRbmkComponentBlockEntity)blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Lid handling takes precedence; if it consumes the click, linker selection and the menu
        // are skipped.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column && column.handleLidInteraction(held, player)) return ItemInteractionResult.CONSUME;
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) return ItemInteractionResult.CONSUME;
        // Reached only when neither the lid nor the linker consumed the click, so a held item
        // otherwise just opens the menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkStorageBlockEntity storage) player.openMenu(storage);
        // The client answers SUCCESS and the server answers CONSUME, so the hand swings without
        // the click being passed on.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With an empty hand there is no lid or linker check, and the menu opens directly.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkStorageBlockEntity storage) player.openMenu(storage);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
