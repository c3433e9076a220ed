/*
 * Defines the DFC stabilizer as a block with a horizontal facing that draws nothing itself and
 * leaves its look to a block entity renderer. The placement check, the server-side setup after
 * placing and the cleanup on removal each call HbmLargeMachineSupport. All three pass the same
 * zero arguments and the facing stored in the state.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmDfcStabilizerBlock extends BaseEntityBlock {
	/**
	 * Shared with HbmMachineFacing, so the state carries the same facing property that
	 * HbmMachineFacing.apply reads.
	 */
	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmDfcStabilizerBlock> CODEC = simpleCodec(HbmDfcStabilizerBlock::new);

	public HbmDfcStabilizerBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Blocks made without a placement, such as one built from the default state, face south.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public MapCodec<HbmDfcStabilizerBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new HbmDfcStabilizerBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// INVISIBLE skips the baked block model, so the block has no world model of its own.
		return RenderShape.INVISIBLE;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The facing follows the player's horizontal direction. Returning null cancels the
		// placement when canPlace refuses.
		return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection()) ?
			defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
		// Runs only on the server, using the facing stored when the block was placed.
		if (!level.isClientSide) {
			HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
		}
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// Skipped on the client and when only the state changes, such as the facing. The parent
		// call after it removes the block entity.
		if (!state.is(newState.getBlock()) && !level.isClientSide) {
			HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
		}
		super.onRemove(state, level, pos, newState, moved);
	}
}
