/*
 * Defines the cyclotron as a block with a block entity that occupies a larger structure. Placement
 * first asks HbmLargeMachineSupport whether the surrounding space is free, then fills it on the
 * server. Removal drops the inventory and clears the same space. The server ticks the block
 * entity, and any click opens its menu. The five numeric arguments are identical in canPlace,
 * place and clear and must be changed together.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmCyclotronBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from its properties alone, which is all this block holds.
     */
    public static final MapCodec<HbmCyclotronBlock> CODEC = simpleCodec(HbmCyclotronBlock::new);

    public HbmCyclotronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<HbmCyclotronBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so this override is needed to draw the
        // block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmCyclotronBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement, so the item is not used up when the space is
        // blocked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 2, -2, 2)
            ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server writes the extra structure blocks.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -2, 2, 2, -2, 2);
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The check skips state changes within this same block, so contents are not dropped and
        // the structure is not cleared when only properties change. Contents are dropped here
        // because super.onRemove removes the block entity afterwards.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            if (level.getBlockEntity(pos) instanceof Container container) Containers.dropContents(level, pos, container);
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 2, -2, 2);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper returns null unless the type is the
        // registered cyclotron type, which makes the cast safe.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.CYCLOTRON.get(),
            (tickLevel, tickPos, tickState, entity) -> HbmCyclotronBlockEntity.tick(tickLevel, tickPos, tickState,
                (HbmCyclotronBlockEntity)entity));
    }

    private void openMenu(Level level, BlockPos pos, Player player) {
        // The block entity itself serves as the menu provider. Nothing opens if the block entity
        // is missing or of another type.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmCyclotronBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Any held item opens the menu, so items are never applied to the block itself.
        openMenu(level, pos, player);
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        openMenu(level, pos, player);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
