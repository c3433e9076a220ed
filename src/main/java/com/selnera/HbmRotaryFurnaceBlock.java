/*
 * Provides the rotary furnace's core block, which stores a horizontal facing and rejects placement
 * unless HbmLargeMachineSupport.canPlace accepts the surrounding area. After placement the server
 * asks HbmLargeMachineSupport to build the rest of the machine, and when the block is swapped for
 * a different block it asks it to clear that area. The block's model is not drawn. Its
 * HbmRotaryFurnaceBlockEntity is ticked only on the server, through the shared
 * HbmWetProcessBlockEntity tick. A click with a held item first tries a fluid container exchange
 * and otherwise opens the furnace menu, as an empty-hand click does.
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

public final class HbmRotaryFurnaceBlock extends BaseEntityBlock {
    /**
     * Reuses the property object from HbmMachineFacing instead of defining a new one, so this
     * block's facing is that shared property.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Builds the block codec from the constructor that takes only properties.
     */
    public static final MapCodec<HbmRotaryFurnaceBlock> CODEC = simpleCodec(HbmRotaryFurnaceBlock::new);

    public HbmRotaryFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts facing south; getStateForPlacement replaces this with the placer's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmRotaryFurnaceBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmRotaryFurnaceBlockEntity(pos, state); }
    /**
     * INVISIBLE skips the baked block model, so nothing is drawn for this block through the
     * block-model path.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The five numbers -1, 1, 4, -2, 2 are passed unchanged to canPlace, place and clear, and
        // must stay identical in all three calls so the area cleared matches the area placed.
        // Returning null cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 4, -2, 2, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server builds the surrounding structure, and it uses the facing already chosen
        // in getStateForPlacement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 4, -2, 2, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // When the new state belongs to this same block (only a property changed), the structure
        // is left standing. Otherwise changing the facing would tear the machine down.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 4, -2, 2, state.getValue(FACING));
        // Runs in every case so the base class still does its own removal work.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. The server ticker is returned only when the requested type is
        // ROTARY_FURNACE, and the cast holds because HbmRotaryFurnaceBlockEntity extends
        // HbmWetProcessBlockEntity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ROTARY_FURNACE.get(),
            (tickLevel, tickPos, tickState, tickEntity) -> HbmWetProcessBlockEntity.tick(tickLevel, tickPos, tickState, (HbmWetProcessBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRotaryFurnaceBlockEntity furnace) {
            // A handled fluid exchange ends the interaction here, so the menu does not open on the
            // same click.
            if (HbmFluidContainers.interact(player, hand, furnace)) return ItemInteractionResult.CONSUME;
            player.openMenu(furnace);
        }
        // The client returns SUCCESS so the hand swings, and the server returns CONSUME.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRotaryFurnaceBlockEntity furnace) player.openMenu(furnace);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
