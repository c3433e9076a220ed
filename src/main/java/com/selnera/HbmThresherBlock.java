/*
 * Makes an invisible block that anchors a large multi-block machine; the machine is drawn by a
 * block entity renderer and backed by a thresher block entity. Placement is refused unless
 * HbmLargeMachineSupport.canPlace accepts the footprint described by six offsets and the facing.
 * place and clear later receive the same numbers, so all three calls must keep them in step. On
 * the server the block ticks through the shared field-machine tick, moves fluid with a held
 * container, and toggles the machine when clicked with an empty hand.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmThresherBlock extends BaseEntityBlock {

	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmThresherBlock> CODEC = simpleCodec(HbmThresherBlock::new);

	public HbmThresherBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// South is the facing used whenever the default state is taken without going through
		// placement.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// The parent constructor calls this before the constructor body runs, which is why FACING
		// already exists when the default state is set.
		builder.add(FACING);
	}

	@Override
	public MapCodec<HbmThresherBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new HbmThresherBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// No block model is drawn; everything visible comes from the block entity renderer.
		return RenderShape.INVISIBLE;
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Returning null cancels the placement. The machine faces the player's horizontal look
		// direction.
		return HbmLargeMachineSupport.canPlace(
			context.getLevel(),
			context.getClickedPos(),
			-3,
			3,
			1,
			-11,
			0,
			context.getHorizontalDirection()
		) ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// The machine's extra parts are placed only on the server, after the anchor block itself
		// has been set.
		if (!level.isClientSide) {
			HbmLargeMachineSupport.place(level, pos, -3, 3, 1, -11, 0, state.getValue(FACING));
		}
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
		// Parts are cleared only when a different block replaces this one, so a state change on
		// the same block keeps them. super.onRemove must still run afterwards.
		if (!state.is(newState.getBlock()) && !level.isClientSide) {
			HbmLargeMachineSupport.clear(level, pos, -3, 3, 1, -11, 0, state.getValue(FACING));
		}
		super.onRemove(state, level, pos, newState, moving);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The client gets no ticker. createTickerHelper also yields none when the type passed in
		// is not THRESHER.
		return level.isClientSide ? null : createTickerHelper(
			type,
			HbmBlockEntities.THRESHER.get(),
			(tickLevel, pos, tickState, blockEntity) -> HbmFieldMachineBlockEntity.tick(tickLevel, pos, tickState, blockEntity)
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
		// On the server a held fluid container is tried first. If it does nothing, the click falls
		// through to useWithoutItem.
		if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmThresherBlockEntity blockEntity
			&& HbmFluidContainers.interact(player, hand, blockEntity)) {
			return ItemInteractionResult.CONSUME;
		}
		return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected InteractionResult useWithoutItem(
		BlockState state,
		Level level,
		BlockPos pos,
		Player player,
		BlockHitResult hitResult
	) {
		if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmThresherBlockEntity blockEntity) {
			blockEntity.toggle();
		}
		// The client reports SUCCESS so the arm swings, and the server reports CONSUME after
		// toggling.
		return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
	}
}
