/*
 * Defines the RBMK crane console block: it places and removes a multi-block footprint through
 * HbmLargeMachineSupport, draws no block model, and turns the pose toward the placer's horizontal
 * direction. Ticking goes to separate client and server methods of its block entity. On the
 * server, a held item is tried in turn as a lid action, a linker selection, a screwdriver bridge
 * rotation and a console link before the menu opens.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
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

public final class HbmRbmkCraneConsoleBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkCraneConsoleBlock> CODEC = simpleCodec(HbmRbmkCraneConsoleBlock::new);

    public HbmRbmkCraneConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement replaces it with the placer's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkCraneConsoleBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkCraneConsoleBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means no baked block model is drawn.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // Returning null cancels placement when the footprint cannot fit; canPlace, place and
        // clear take the same offset arguments and must be kept in step.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), pos, -1, 1, 1, -1, 1)
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Footprint blocks are placed on the server only, oriented by the stored facing.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block is replaced by a different block, so changing a property such
        // as facing keeps the inventory and footprint.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            // Inventory is dropped before the footprint is cleared, and the block entity is
            // removed afterwards by the super call.
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 1, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // createTickerHelper gives no ticker when the requested type is not the console's type.
        return level.isClientSide
                ? createTickerHelper(type, HbmBlockEntities.RBMK_CRANE_CONSOLE.get(),
                (l, pos, s, entity) -> HbmRbmkCraneConsoleBlockEntity.clientTick(l, pos, s, entity))
                : createTickerHelper(type, HbmBlockEntities.RBMK_CRANE_CONSOLE.get(),
                (l, pos, s, entity) -> HbmRbmkCraneConsoleBlockEntity.tick(l, pos, s, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                                InteractionHand hand, BlockHitResult hit) {
        // Checks run in a fixed order and the first one that handles the item ends the
        // interaction.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player)) return ItemInteractionResult.CONSUME;
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkCraneConsoleBlockEntity craneConsole) {
                // The message casts the angle to int, so 90.0 degrees shows as "Crane bridge
                // rotated 90 degrees".
                if (held.getItem() instanceof HbmToolingItem tool && tool.toolKind() == HbmToolingItem.ToolKind.SCREWDRIVER) {
                    craneConsole.rotateBridge();
                    player.displayClientMessage(Component.literal("Crane bridge rotated "
                            + (int) craneConsole.bridgeRotationDegrees() + " degrees"), true);
                    return ItemInteractionResult.CONSUME;
                }
                if (craneConsole.tryLink(held, player)) return ItemInteractionResult.CONSUME;
                // Reached when no earlier check took the item, so any held item still opens the
                // console menu.
                player.openMenu(craneConsole);
        }
        // Because this never passes to the default interaction, useWithoutItem is not reached
        // while an item is held.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // An empty hand opens the menu directly, on the server only.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkCraneConsoleBlockEntity craneConsole) {
            player.openMenu(craneConsole);
        }
        return level.isClientSide ? InteractionResult.SUCCESS
                : InteractionResult.CONSUME;
    }
}
