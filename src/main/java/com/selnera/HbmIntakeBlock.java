/*
 * Handles the block side of the air intake, a horizontally facing multiblock machine whose core
 * block carries an intake block entity and draws nothing itself. Placement checks a footprint
 * through HbmLargeMachineSupport with five offsets and the player's direction. The server then
 * fills that footprint and clears it on removal. Ticking runs only on the server, and item use is
 * routed to fluid-container handling.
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

public final class HbmIntakeBlock extends BaseEntityBlock {
    /**
     * Uses the facing property shared by the machine blocks, so HbmMachineFacing can read the
     * rotation from this block's state.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmIntakeBlock> CODEC = simpleCodec(HbmIntakeBlock::new);

    public HbmIntakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement replaces it with the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmIntakeBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmIntakeBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model is invisible, so nothing is drawn from the block state itself.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement. The offsets -1, 0, 0, 0, 1 must match those in place
        // and clear so that the same cells are checked, filled and cleared.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 0, 0, 0, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills the structure, using the stored FACING that canPlace checked.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 0, 0, 0, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing is skipped when the block stays the same type, so a state-only change keeps the
        // structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 0, 0, 0, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and the ticker is created only for the intake block entity type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.INTAKE.get(),
                (serverLevel, pos, blockState, entity) -> HbmIntakeBlockEntity.tick(serverLevel, pos, blockState, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Clients report SUCCESS without checking the held item.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // CONSUME is returned only when the held container actually exchanged fluid with the node;
        // otherwise the default interaction runs.
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
