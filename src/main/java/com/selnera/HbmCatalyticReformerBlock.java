/*
 * Block for the catalytic reformer that stores a horizontal facing, claims a multi-block area
 * through HbmLargeMachineSupport when placed, and releases it when removed. Ticking and drawing
 * are left to its block entity. canPlace, place and clear all take the same five extent numbers,
 * so changing them in one call but not the others makes the checked, filled and cleared areas
 * differ. Using an item on the block lets HbmFluidContainers move fluid between the held container
 * and the block entity.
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

public final class HbmCatalyticReformerBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmCatalyticReformerBlock> CODEC = simpleCodec(HbmCatalyticReformerBlock::new);
	public HbmCatalyticReformerBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// New blocks face south until placement sets the direction.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
	@Override public MapCodec<HbmCatalyticReformerBlock> codec() { return CODEC; }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new HbmCatalyticReformerBlockEntity(pos, state);
	}
	/**
	 * INVISIBLE leaves all drawing to the block entity renderer.
	 */
	@Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

	@Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		// Returning null cancels placement, so the block is set only when canPlace returns true
		// for the player's horizontal direction.
		return HbmLargeMachineSupport.canPlace(
			context.getLevel(),
			context.getClickedPos(),
			-1, 1, 6, -2, 2,
			context.getHorizontalDirection()
		) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
	}

	@Override public void setPlacedBy(Level level, BlockPos pos, BlockState state,
		@Nullable LivingEntity placer, ItemStack stack) {
		// Runs only on the server, after the block is set, using the facing stored in the state.
		if (!level.isClientSide) HbmLargeMachineSupport.place(
			level,
			pos,
			-1, 1, 6, -2, 2,
			state.getValue(FACING)
		);
	}

	@Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// State changes that keep the same block are skipped, so the area is cleared only when the
		// block itself is replaced.
		if (!state.is(newState.getBlock()) && !level.isClientSide) {
			HbmLargeMachineSupport.clear(
				level,
				pos,
				-1, 1, 6, -2, 2,
				state.getValue(FACING)
			);
		}
		super.onRemove(state, level, pos, newState, moved);
	}

	@Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
		BlockEntityType<T> type) {
		// Clients get no ticker; the cast is needed because createTickerHelper returns a ticker
		// only when the types match.
		return level.isClientSide ? null : createTickerHelper(
			type,
			HbmBlockEntities.CATALYTIC_REFORMER.get(),
			(tickLevel, tickPos, tickState, entity) -> HbmCatalyticReformerBlockEntity
				.tick(tickLevel, tickPos, tickState, (HbmCatalyticReformerBlockEntity) entity)
		);
	}

	@Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
		BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The client reports success without acting, and the server decides the real outcome.
		if (level.isClientSide) return ItemInteractionResult.SUCCESS;
		if (level.getBlockEntity(pos) instanceof HbmFluidNode entity
			&& HbmFluidContainers.interact(player, hand, entity)) {
			return ItemInteractionResult.CONSUME;
		}
		// Falls through to the default block interaction when no fluid was moved.
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
}
