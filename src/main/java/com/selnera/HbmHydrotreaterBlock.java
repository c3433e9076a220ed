/*
 * Defines the hydrotreater as a multiblock machine block with a facing, whose visible shape comes
 * entirely from its block entity renderer. Placement first checks the surrounding footprint, then
 * fills it on the server once the block is set, and removal clears the same footprint. The offsets
 * -1, 1, 6, -1, 1 appear in all three calls and must stay identical. A server-only ticker drives
 * the block entity, and using an item on the block passes it to the fluid container exchange.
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

public final class HbmHydrotreaterBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = HbmMachineFacing.FACING;
	public static final MapCodec<HbmHydrotreaterBlock> CODEC = simpleCodec(HbmHydrotreaterBlock::new);
	public HbmHydrotreaterBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// South is the default facing, which is also what the item renderer's display block
		// receives.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
	@Override public MapCodec<HbmHydrotreaterBlock> codec() { return CODEC; }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmHydrotreaterBlockEntity(pos, state); }
	/**
	 * No block model is drawn; the block entity renderer provides the whole appearance.
	 */
	@Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
	@Nullable @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The machine faces the player's horizontal look direction. Returning null cancels the
		// placement when the footprint check fails.
		return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 6, -1, 1, context.getHorizontalDirection())
			? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
	}
	@Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 6, -1, 1, state.getValue(FACING));
	}
	@Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// The block check skips clearing when only the state changes on the same block, such as a
		// facing update. Clearing also runs only on the server.
		if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 6, -1, 1, state.getValue(FACING));
		super.onRemove(state, level, pos, newState, moved);
	}
	@Nullable @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker on the client, so processing happens only server side; the helper also yields
		// null when the requested type is not the hydrotreater's.
		return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.HYDROTREATER.get(),
			(tickLevel, pos, blockState, entity) -> HbmHydrotreaterBlockEntity.tick(tickLevel, pos, blockState, (HbmHydrotreaterBlockEntity) entity));
	}
	@Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
			Player player, InteractionHand hand, BlockHitResult hit) {
		// The client reports success without acting, letting the hand swing while the server
		// decides the real outcome.
		if (level.isClientSide) return ItemInteractionResult.SUCCESS;
		// If the block entity is not a fluid node, or the container exchange does nothing, the
		// default block interaction runs instead.
		return level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)
			? ItemInteractionResult.CONSUME : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
}
