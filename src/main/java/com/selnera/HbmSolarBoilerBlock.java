/*
 * Defines the solar boiler as a multi-block machine whose own model is invisible and drawn instead
 * by its block entity renderer. Placement first checks, through HbmLargeMachineSupport, that the
 * footprint around the clicked position is free for the player's horizontal facing; setPlacedBy
 * then builds that footprint and onRemove clears it. The same offsets (-1, 1, 2, -1, 1) appear in
 * all three calls, so changing the footprint means changing all of them together. A server-only
 * ticker runs the boiler, and using an item on it lets fluid containers fill or drain it.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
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

public final class HbmSolarBoilerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmSolarBoilerBlock> CODEC = simpleCodec(HbmSolarBoilerBlock::new);

    public HbmSolarBoilerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Blocks created without placement context, such as from the codec, face south.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmSolarBoilerBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmSolarBoilerBlockEntity(pos, state); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement, so a blocked footprint leaves the world unchanged.
        return HbmLargeMachineSupport.canPlace(
                context.getLevel(),
                context.getClickedPos(),
                -1,
                1,
                2,
                -1,
                1,
                context.getHorizontalDirection()
        ) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Same-block state changes are skipped so updating FACING or similar does not tear down
        // the footprint.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No client ticker; all water-to-steam conversion happens on the server.
        return level.isClientSide ? null : createTickerHelper(
                type,
                HbmBlockEntities.SOLAR_BOILER.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> HbmSolarBoilerBlockEntity.tick(
                        tickLevel,
                        tickPos,
                        tickState,
                        (HbmSolarBoilerBlockEntity) blockEntity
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
        // The client reports success so the hand swings; the real fluid exchange is decided on the
        // server.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        // Passing lets the default block interaction run when the held item is not a usable fluid
        // container.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
