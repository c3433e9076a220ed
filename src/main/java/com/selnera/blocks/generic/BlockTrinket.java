/*
 * Places a rotatable decoration whose facing lives in the block state as one of 16 steps, while
 * its variant type lives in a TileEntityTrinket. Placement derives the step from the player's yaw.
 * setPlacedBy copies the variant from the item into the block entity. Drops and pick-block read
 * the variant back through stackFor, so the type survives breaking and picking. rotate and mirror
 * remap the step within the same 16 positions.
 */
package com.selnera.blocks.generic;

import com.selnera.items.block.ItemBlockDecoVariant;
import com.selnera.tileentity.deco.TileEntityTrinket;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

/**
 * Rotatable block backed by a {@link TileEntityTrinket}, with an
 * {@link RenderShape#INVISIBLE invisible} block model.
 */
public abstract class BlockTrinket extends CompatBlock implements TickingBlock {

	/**
	 * Holds values 0 to 15, each step being 22.5 degrees of turn.
	 */
	public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

	protected BlockTrinket(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(this.stateDefinition.any().setValue(ROTATION, 0));
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(ROTATION);
	}

	/** No block model is rendered. */
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		float yaw = context.getPlayer() == null ? 0.0F : context.getPlayer().getYRot();
		// Turns yaw into a step with rounding and wraps it to 0..15. Yaw 90 gives 270*16/360 = 12,
		// plus 0.5, floored to 12. Yaw 180 gives 16, which the mask wraps to 0. With no player,
		// yaw 0 gives 8.
		return defaultBlockState().setValue(ROTATION, Mth.floor((yaw + 180.0F) * 16.0F / 360.0F + 0.5) & 0xf);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// Only the server writes the type, and only when both the block entity and the item have
		// the expected types; otherwise the block entity keeps the type it already holds.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityTrinket trinket
				&& stack.getItem() instanceof ItemBlockDecoVariant item) {
			trinket.setTypeOrdinal(item.variant(stack));
		}
	}

	/** A stack of this block carrying the given type ordinal. */
	protected ItemStack stackFor(int type) {
		// If the item is not a variant item, the type is ignored and a plain stack is returned.
		return asItem() instanceof ItemBlockDecoVariant item ? item.of(type) : new ItemStack(this);
	}

	@Override
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
		// Nothing drops unless a player is the loot context's entity.
		if (!(params.getOptionalParameter(LootContextParams.THIS_ENTITY) instanceof Player)) return List.of();
		// A missing or foreign block entity falls back to type 0.
		return List.<ItemStack>of(stackFor(be instanceof TileEntityTrinket trinket ? trinket.typeOrdinal() : 0));
	}

	protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
		// Yields the same variant stack the block would drop.
		return clone(level, pos);
	}

	private ItemStack clone(BlockGetter level, BlockPos pos) {
		return stackFor(level.getBlockEntity(pos) instanceof TileEntityTrinket trinket ? trinket.typeOrdinal() : 0);
	}

	public BlockState rotate(BlockState state, Rotation rotation) {
		// Turns within 16 positions; a quarter turn clockwise adds 4 and wraps, so 14 becomes 2.
		return state.setValue(ROTATION, rotation.rotate(state.getValue(ROTATION), 16));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Reflects the step within the same 16 positions, so the result stays between 0 and 15.
		return state.setValue(ROTATION, mirror.mirror(state.getValue(ROTATION), 16));
	}
}
