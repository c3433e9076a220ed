/*
 * Controller block of the compact compressor. It stores a horizontal facing, has no visible block
 * model, and owns a block entity that ticks only on the server. Placement is refused by returning
 * a null state unless the large-machine helper reports the footprint free. After placement the
 * server fills the footprint, and it clears the footprint when the controller becomes a different
 * block. The same five bounds, -1, 1, 2, -3 and 3, go to canPlace, place and clear, so they must
 * change together.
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

/**
 * Controller block of the compact compressor; places and clears the surrounding multiblock footprint.
 */
public final class HbmCompactCompressorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmCompactCompressorBlock> CODEC = simpleCodec(HbmCompactCompressorBlock::new);

    public HbmCompactCompressorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the default facing, used wherever a state comes from defaultBlockState rather
        // than from placement, such as the item's display block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmCompactCompressorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmCompactCompressorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means the block draws no baked model of its own.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal direction orients both the footprint check and the stored
        // FACING, so the area checked here is the same area that setPlacedBy fills.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -3, 3,
            context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        if (!level.isClientSide) {
            // Placement of the footprint happens only on the server. It uses the stored FACING
            // rather than the player's current direction.
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps this block, such as a facing update, leaves the footprint in
        // place. Only a real replacement clears it, and super.onRemove still runs afterwards in
        // both cases.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets no ticker, so the simulation runs only on the server. createTickerHelper
        // also returns null when the requested type is not the compressor's.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.COMPACT_COMPRESSOR.get(),
            (ticker, pos, inputState, entity) -> HbmCompactCompressorBlockEntity.tick(ticker, pos, inputState, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) {
            // The client reports SUCCESS without doing anything, and the server performs the real
            // handling.
            return ItemInteractionResult.SUCCESS;
        }
        // The interaction is consumed only when the container helper handled a transfer with this
        // node. Otherwise default block interaction continues.
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
