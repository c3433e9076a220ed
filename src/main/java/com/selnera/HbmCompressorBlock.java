/*
 * Compressor machine block with a horizontal facing that draws nothing itself and owns an
 * HbmCompressorBlockEntity. On placement it first asks HbmLargeMachineSupport whether the
 * surrounding footprint is free for the player's facing. It then fills that footprint after
 * placement and clears it when another block replaces this one. These three calls pass the same
 * six numbers and must stay in step. Ticking runs only on the server, and using a fluid container
 * on the block exchanges fluid with its block entity.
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

public final class HbmCompressorBlock extends BaseEntityBlock {
	/**
	 * The same property HbmMachineFacing uses, so renderers can read the rotation from the state.
	 */
	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmCompressorBlock> CODEC = simpleCodec(HbmCompressorBlock::new);

	public HbmCompressorBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// South is only the default; placement sets the player's direction.
		registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public MapCodec<HbmCompressorBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new HbmCompressorBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// The block entity renderer draws the model, so the block has no baked model.
		return RenderShape.INVISIBLE;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// A null state cancels placement, so the block goes down only when canPlace accepts the
		// whole footprint.
		return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 2, 8, -1, 1, context.getHorizontalDirection())
			? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
			: null;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos position, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// Only the server fills the footprint; on the client this does nothing.
		if (!level.isClientSide) HbmLargeMachineSupport.place(level, position, -1, 2, 8, -1, 1, state.getValue(FACING));
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
		// Skipped when only the state changes on the same block, such as a new facing, so the
		// footprint is cleared only when the block is really removed.
		if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, position, -1, 2, 8, -1, 1, state.getValue(FACING));
		super.onRemove(state, level, position, newState, movedByPiston);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker on the client; createTickerHelper also yields null unless the type is the
		// compressor's block entity type.
		return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.COMPRESSOR.get(), (tickLevel, position, tickState, entity) -> HbmCompressorBlockEntity.tick(tickLevel, position, tickState, (HbmCompressorBlockEntity)entity));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos position, Player player, InteractionHand hand, BlockHitResult hit) {
		// The client reports success so the hand swings, and the server does the exchange.
		if (level.isClientSide) return ItemInteractionResult.SUCCESS;
		// CONSUME when a held container moved fluid; otherwise the click falls through to default
		// block interaction.
		if (level.getBlockEntity(position) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) return ItemInteractionResult.CONSUME;
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
}
