/*
 * Defines the liquefactor as a horizontally facing block with no block model, a menu and an
 * item/fluid machine entity that ticks on the server. HbmLargeMachineSupport.canPlace checks the
 * space around the clicked position before placement. On the server, place runs after the block is
 * set and clear runs when the block is swapped for a different one. All three calls pass the same
 * extents and facing, so the volume that is checked, placed and cleared stays the same.
 * Right-clicking with an item first tries a fluid container exchange and opens the menu only if
 * that does nothing.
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

public final class HbmLiquefactorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * simpleCodec rebuilds the block from its Properties. codec() returns this instance.
     */
    public static final MapCodec<HbmLiquefactorBlock> CODEC = simpleCodec(HbmLiquefactorBlock::new);

    public HbmLiquefactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement replaces it with the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmLiquefactorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLiquefactorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block's own model is not drawn; HbmLiquefactorRenderer draws the machine.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement, so the block is not set when the space check
        // fails.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 3, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // Runs only on the server, and reads facing from the placed state so it matches what
            // canPlace checked.
            HbmLargeMachineSupport.place(level, pos, -1, 1, 3, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Changing only this block's state, such as its facing, keeps the block the same, so the
        // surrounding structure is not cleared.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 3, -1, 1, state.getValue(FACING));
        }
        // The super call still runs in every case, so the base class can drop the block entity
        // when the block changes.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. The helper returns null unless the type is the liquefactor
        // type, so the cast to the shared machine class matches the entity's superclass.
        return level.isClientSide
                ? null
                : createTickerHelper(type, HbmBlockEntities.LIQUEFACTOR.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> HbmItemFluidMachineBlockEntity.tick(tickLevel, tickPos, tickState, (HbmItemFluidMachineBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack heldStack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmLiquefactorBlockEntity blockEntity) {
            // A handled container exchange ends the click without opening the menu.
            if (HbmFluidContainers.interact(player, hand, blockEntity)) {
                return ItemInteractionResult.CONSUME;
            }
            player.openMenu(blockEntity);
        }
        // The client reports success and the server reports consume, so both sides treat the click
        // as handled.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // Only the server opens the menu. The client side just reports success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmLiquefactorBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
