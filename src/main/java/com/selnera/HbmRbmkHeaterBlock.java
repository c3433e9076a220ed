/*
 * The heater column block of an RBMK machine takes its facing from the placer, reserves a
 * multiblock footprint through HbmLargeMachineSupport and leaves its logic to
 * HbmRbmkHeaterBlockEntity. canPlace, place and clear all receive the same footprint arguments, so
 * those must change together. When a player uses an item on it, the block tries the lid, then the
 * linker item, then fluid containers, and finally opens the heater's menu.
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

public final class HbmRbmkHeaterBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkHeaterBlock> CODEC = simpleCodec(HbmRbmkHeaterBlock::new);

    public HbmRbmkHeaterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Blocks start facing south until placement sets the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmRbmkHeaterBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmRbmkHeaterBlockEntity(pos, state); }
    /**
     * The standard block model pass draws nothing for this block.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null refuses the placement when the footprint in the player's direction is
        // blocked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0,
                context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server builds the footprint, so the extra blocks are created once and synced to
        // clients.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block is actually replaced, not when only its state changes, and only
        // on the server. The inventory is handled before super.onRemove, while the block entity
        // still exists.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker; on the server, the helper attaches the shared component tick only
        // for the heater's block-entity type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_HEATER.get(),
                (tickLevel, tickPos, tickState, current) -> HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState, current));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Lid handling comes first, so an item used on the lid is not also treated as a linker or
        // a fluid container.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) return ItemInteractionResult.CONSUME;
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkHeaterBlockEntity heater) {
            // A handled fluid container ends the click without opening the menu.
            if (HbmFluidContainers.interact(player, hand, heater)) return ItemInteractionResult.CONSUME;
            player.openMenu(heater);
        }
        // The client answers SUCCESS while the server, which did the work, answers CONSUME.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkHeaterBlockEntity heater) {
            player.openMenu(heater);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
