/*
 * Block for the coker machine: it takes its horizontal facing from the placer, owns an
 * HbmCokerBlockEntity that only the server ticks, and leaves all drawing to the block entity
 * renderer. Placement checks, setup and removal pass the same offsets and facing to
 * HbmLargeMachineSupport, so the checked, filled and cleared areas match. Using an item on it
 * first tries a fluid transfer with the block entity.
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

public final class HbmCokerBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmCokerBlock> CODEC = simpleCodec(HbmCokerBlock::new);

	public HbmCokerBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Facing stays south until placement sets it.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public MapCodec<HbmCokerBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new HbmCokerBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// INVISIBLE skips the baked block model; the visible machine comes only from the block
		// entity renderer.
		return RenderShape.INVISIBLE;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Returning null cancels the placement when HbmLargeMachineSupport rejects the space.
		return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 22, -2, 2, context.getHorizontalDirection())
				? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
				: null;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// Only the server builds the surrounding structure.
		if (!level.isClientSide) {
			HbmLargeMachineSupport.place(level, pos, -2, 2, 22, -2, 2, state.getValue(FACING));
		}
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Runs only when a different block replaces this one, not on a change of its own state,
		// and before super.onRemove drops the block entity.
		if (!state.is(newState.getBlock()) && !level.isClientSide) {
			HbmLargeMachineSupport.clear(level, pos, -2, 2, 22, -2, 2, state.getValue(FACING));
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The client gets no ticker; createTickerHelper also yields null when the type is not the
		// coker's.
		return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.COKER.get(),
				(l, p, s, be) -> HbmCokerBlockEntity.tick(l, p, s, be));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
			Player player, InteractionHand hand, BlockHitResult hit) {
		// The client reports success without acting; the transfer itself is decided on the server.
		if (level.isClientSide) {
			return ItemInteractionResult.SUCCESS;
		}
		// CONSUME when the container exchange happened; otherwise the block's default use without
		// an item runs.
		return level.getBlockEntity(pos) instanceof HbmFluidNode fluidNode
				&& HbmFluidContainers.interact(player, hand, fluidNode)
				? ItemInteractionResult.CONSUME
				: ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
}
