/*
 * Acts as an invisible, non-occluding block that owns a funnel block entity holding a single item
 * stack. Right-clicking with an item pushes part of the held stack into that entity. An empty-hand
 * click toggles between insert and extract mode and reports the new mode on the action bar. On the
 * server the entity is ticked through its serverTick. When the block is replaced by a different
 * block, the stored stack is dropped at the position.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HbmFunnelBlock extends BaseEntityBlock {
	/**
	 * Built by simpleCodec from the properties-only constructor and handed back by codec().
	 */
	public static final MapCodec<HbmFunnelBlock> CODEC = simpleCodec(HbmFunnelBlock::new);
	public HbmFunnelBlock(BlockBehaviour.Properties properties) { super(properties); }
	@Override public MapCodec<HbmFunnelBlock> codec() { return CODEC; }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmFunnelBlockEntity(pos, state); }
	/**
	 * INVISIBLE means no block model is drawn, so the visible shape has to come from a block
	 * entity renderer.
	 */
	@Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
	/**
	 * An empty occlusion shape keeps neighbouring block faces from being culled against this
	 * block.
	 */
	@Override public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }
	@Nullable @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker is returned on the client, so serverTick runs only on the server;
		// createTickerHelper also yields null when the type is not FUNNEL.
		return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.FUNNEL.get(), HbmFunnelBlockEntity::serverTick);
	}
	@Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// An empty hand falls through to useWithoutItem, which toggles the mode instead of
		// inserting.
		if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		// The client only reports success; the actual transfer happens on the server.
		if (level.isClientSide) return ItemInteractionResult.SUCCESS;
		// CONSUME is returned only when part of the held stack moved; otherwise the empty-hand
		// interaction is skipped and the held item's own use continues.
		return level.getBlockEntity(pos) instanceof HbmFunnelBlockEntity funnel && funnel.insert(stack) ? ItemInteractionResult.CONSUME : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
	}
	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// toggleMode returns the new mode, with true meaning extract; the true flag sends the text
		// to the action bar instead of chat.
		if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFunnelBlockEntity funnel) player.displayClientMessage(Component.literal(funnel.toggleMode() ? "Funnel: extract mode" : "Funnel: insert mode"), true);
		return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
	}
	@Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// Only replacing the block spills the stored stack; a state change on the same block keeps it.
		if (!state.is(newState.getBlock()) && !level.isClientSide && level.getBlockEntity(pos) instanceof HbmFunnelBlockEntity funnel) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), funnel.stored());
		// The super call runs after the stored stack has been read, because it is what removes the
		// block entity.
		super.onRemove(state, level, pos, newState, moved);
	}
}
