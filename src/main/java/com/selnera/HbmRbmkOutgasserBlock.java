/*
 * Places the outgasser as an invisible-shaped block that anchors a larger structure. The
 * structure's extents are handed to HbmLargeMachineSupport for the placement check, for building
 * and for clearing, and those three calls pass the same arguments so they must stay matched. The
 * block entity is created here and ticked only on the server through the shared RBMK component
 * tick. Right-clicks are resolved in a fixed order: lid handling, linker selection, fluid
 * container transfer, then opening the outgasser's menu.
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

public final class HbmRbmkOutgasserBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkOutgasserBlock> CODEC =
            simpleCodec(HbmRbmkOutgasserBlock::new);

    public HbmRbmkOutgasserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default facing is south; placement replaces it with the direction the player faces.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkOutgasserBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkOutgasserBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means the block-model pipeline draws nothing for this block.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when canPlace refuses the space the structure would
        // take for this facing.
        return HbmLargeMachineSupport.canPlace(
                context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0,
                context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server builds the surrounding structure, using the facing chosen in
        // getStateForPlacement.
        if (!level.isClientSide)
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0,
                    state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
            BlockState newState, boolean movedByPiston) {
        // Runs only when the block is really replaced, not when the same block changes state, so a
        // facing change neither drops the inventory nor tears down the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            // Drops the inventory while the block entity is still present, since super.onRemove
            // below removes it.
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0,
                    state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. The lambda casts to the shared component type because the tick
        // logic it calls takes that type.
        return level.isClientSide ? null : BaseEntityBlock.createTickerHelper(type,
                HbmBlockEntities.RBMK_OUTGASSER.get(),
                (tickLevel, tickPos, tickState, blockEntity) ->
                        HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState,
                                (HbmRbmkComponentBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Lid handling is tried first, so an item the column lid accepts never reaches the linker
        // or fluid handling.
        if (!level.isClientSide && level.getBlockEntity(pos)
                instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player))
            return ItemInteractionResult.CONSUME;
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player))
            return ItemInteractionResult.CONSUME;
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof
                HbmRbmkOutgasserBlockEntity outgasser) {
            // Fluid containers are filled or emptied against the tank; any other held item falls
            // through to opening the menu.
            if (HbmFluidContainers.interact(player, hand, outgasser))
                return ItemInteractionResult.CONSUME;
            player.openMenu(outgasser);
        }
        // The client returns SUCCESS so the hand swings, while the server consumes the click.
        return level.isClientSide ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof
                HbmRbmkOutgasserBlockEntity outgasser)
            player.openMenu(outgasser);
        return level.isClientSide ? InteractionResult.SUCCESS
                : InteractionResult.CONSUME;
    }
}
