/*
 * Block for the RBMK console, a multi-block machine whose origin holds a HbmRbmkConsoleBlockEntity
 * and has no baked model. Placement goes ahead only when HbmLargeMachineSupport reports two
 * regions free around the clicked position in the player's horizontal facing. setPlacedBy then
 * fills those same regions on the server, and onRemove clears them. Server ticking goes through
 * HbmRbmkComponentBlockEntity.tick. Item use tries lid handling, linker selection, screwdriver
 * rotation and linking, in that order, before opening the console menu.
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

public final class HbmRbmkConsoleBlock extends BaseEntityBlock {

    /**
     * Same property object as HbmMachineFacing.FACING, so the shared facing helpers read this
     * block's orientation directly.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;

    /**
     * Builds the block from its properties alone, as BaseEntityBlock.codec() requires.
     */
    public static final MapCodec<HbmRbmkConsoleBlock> CODEC = simpleCodec(HbmRbmkConsoleBlock::new);

    public HbmRbmkConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default. getStateForPlacement replaces it with the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkConsoleBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkConsoleBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No block model is drawn, so all visuals must come from a block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Direction facing = context.getHorizontalDirection();
        // Both regions must be free. Returning null cancels the placement, so a blocked spot
        // places nothing.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), pos, 0, 0, 3, -4, 0, facing)
                && HbmLargeMachineSupport.canPlace(context.getLevel(), pos, 0, 1, 0, -4, 0, facing)
                ? defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide) {
            // Uses the same region arguments that getStateForPlacement checked, so the filled area
            // matches the checked area.
            HbmLargeMachineSupport.place(level, pos, 0, 0, 3, -4, 0, state.getValue(FACING));
            HbmLargeMachineSupport.place(level, pos, 0, 1, 0, -4, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change to the same block, such as a facing update, is skipped, so only real
        // removal clears the structure. The super call still runs in every case.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 3, -4, 2, state.getValue(FACING));
            HbmLargeMachineSupport.clear(level, pos, 0, 1, 0, -4, 2, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // There is no ticker on the client. The lambda casts to HbmRbmkComponentBlockEntity, so
        // the RBMK_CONSOLE type must create that kind of block entity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_CONSOLE.get(),
                (tickLevel, tickPos, tickState, blockEntity) ->
                        HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState,
                                (HbmRbmkComponentBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Lid handling comes first, then linker selection. Either one consumes the click and stops
        // the later handlers.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkConsoleBlockEntity console) {
            // A screwdriver cycles the map rotation. The message shows the stored rotation times
            // 90, so a rotation of 3 reads 270 degrees.
            if (held.getItem() instanceof HbmToolingItem tool
                    && tool.toolKind() == HbmToolingItem.ToolKind.SCREWDRIVER) {
                console.rotateMap();
                player.displayClientMessage(Component.literal(
                        "RBMK console map rotation: " + (console.mapRotation() * 90) + " degrees"), true);
                return ItemInteractionResult.CONSUME;
            }
            // A successful link consumes the click, so the menu opens only when linking does
            // nothing.
            if (console.tryLink(held, player)) {
                return ItemInteractionResult.CONSUME;
            }
            player.openMenu(console);
        }
        // Every path ends with CONSUME on the server and SUCCESS on the client, even when no
        // handler acted.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The menu is opened on the server only, and the client just gets SUCCESS.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkConsoleBlockEntity console) {
            player.openMenu(console);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
