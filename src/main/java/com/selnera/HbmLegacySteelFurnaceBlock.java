/*
 * Defines a horizontally facing machine block that claims space around itself, is drawn only by
 * its block entity renderer, and opens its block entity's menu when used. Before placement it asks
 * HbmLargeMachineSupport whether the surrounding space is free, and it stores the player's
 * horizontal direction in FACING. On the server, that class fills the space after placement and
 * clears it when the block is replaced by a different block. canPlace, place and clear receive the
 * same five offsets and the same facing, so these must be changed together. The server ticks the
 * block entity through the shared powered-crafting tick.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmLegacySteelFurnaceBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Builds the block from its properties alone; FACING is kept in the block state, not in the
     * codec.
     */
    public static final MapCodec<HbmLegacySteelFurnaceBlock> CODEC =
            simpleCodec(HbmLegacySteelFurnaceBlock::new);

    public HbmLegacySteelFurnaceBlock(Properties properties) {
        super(properties);
        // South is the facing of the default state, used wherever no placement context sets one.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmLegacySteelFurnaceBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLegacySteelFurnaceBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block's own model is not drawn; everything visible comes from the block entity
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        if (!HbmLargeMachineSupport.canPlace(
                context.getLevel(),
                context.getClickedPos(),
                -1,
                1,
                2,
                -1,
                1,
                context.getHorizontalDirection()
        )) {
            // Returning null cancels the placement when the space check fails.
            return null;
        }
        // The facing is the player's look direction, flattened to horizontal.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills the surrounding space.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(
                    level,
                    pos,
                    -1,
                    1,
                    2,
                    -1,
                    1,
                    state.getValue(FACING)
            );
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps the same block, such as a new FACING value, skips the clearing, and
        // the client never clears. The super call runs in every case so the base class can still
        // remove the block entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(
                    level,
                    pos,
                    -1,
                    1,
                    2,
                    -1,
                    1,
                    state.getValue(FACING)
            );
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper gives null unless the type is the steel
        // furnace block entity type.
        return level.isClientSide ? null : createTickerHelper(
                type,
                HbmBlockEntities.LEGACY_STEEL_FURNACE.get(),
                (ticker, pos, entityState, blockEntity) -> HbmPoweredCraftBlockEntity.tick(
                        ticker,
                        pos,
                        entityState,
                        blockEntity
                )
        );
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hitResult
    ) {
        // The block entity is passed as the menu provider, and the menu is opened from the server
        // only.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmLegacySteelFurnaceBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // Success is returned whatever the stack holds, so any held item opens the menu instead of
        // its own use.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hitResult
    ) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmLegacySteelFurnaceBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // Same menu and result split as useItemOn, for an empty hand.
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
