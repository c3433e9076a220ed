/*
 * Lays a straight run of belt blocks from two clicks, keeping the first click's position on the
 * stack between them. Each click targets the block beside the clicked face. A click with no stored
 * start saves that position. The next click reads and clears it, checks that the run is level and
 * along one axis, then walks from start to end, filling only air with the type's belt facing along
 * the run. One item is spent per belt unless the player is creative.
 */
package com.selnera.items.tool;

import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.blocks.network.BlockConveyor;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Lays conveyor belts of one kind in a straight line: the first click marks the start, the
 * second lays belts up to the clicked block, facing from start to end, one wand used per belt.
 */
public class ItemConveyorWand extends CompatItem {

	/** The kinds of belt; the id names the wand and the belt block. */
	public enum ConveyorType {
		/**
		 * Each supplier is only called when a belt is placed in useOn.
		 */
		REGULAR("regular", () -> ModConveyorBlocks.CONVEYOR.get()),
		EXPRESS("express", () -> ModConveyorBlocks.CONVEYOR_EXPRESS.get()),
		DOUBLE("double", () -> ModConveyorBlocks.CONVEYOR_DOUBLE.get()),
		TRIPLE("triple", () -> ModConveyorBlocks.CONVEYOR_TRIPLE.get());

		public final String id;
		public final Supplier<Block> belt;

		ConveyorType(String id, Supplier<Block> belt) {
			this.id = id;
			this.belt = belt;
		}
	}

	public final ConveyorType type;

	public ItemConveyorWand(Item.Properties properties, ConveyorType type) {
		super(properties);
		this.type = type;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		// The belt starts on the neighbour of the clicked face, so clicking the top of a floor
		// puts the belt above it.
		BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
		// The client, and a use without a player, change nothing.
		if (level.isClientSide() || player == null) return InteractionResult.SUCCESS;
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null || !data.copyTag().contains("startX")) {
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
				tag.putInt("startX", pos.getX());
				tag.putInt("startY", pos.getY());
				tag.putInt("startZ", pos.getZ());
			});
			return InteractionResult.SUCCESS;
		}
		var tag = data.copyTag();
		BlockPos start = new BlockPos(tag.getIntOr("startX", 0), tag.getIntOr("startY", 0), tag.getIntOr("startZ", 0));
		// The start is cleared before validation, so a rejected second click means starting again
		// from a first click.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> { t.remove("startX"); t.remove("startY"); t.remove("startZ"); });
		int dx = pos.getX() - start.getX();
		int dz = pos.getZ() - start.getZ();
		// Rejects a change of height, a diagonal run where both deltas are non-zero, and a second
		// click on the start itself.
		if (start.getY() != pos.getY() || (dx != 0 && dz != 0) || (dx == 0 && dz == 0)) {
			player.displayClientMessage(Component.literal("Belts only run straight and level").withStyle(ChatFormatting.RED), true);
			return InteractionResult.FAIL;
		}
		// Only one delta is non-zero here, so its sign picks the facing: dx 3 faces EAST, dz -2
		// faces NORTH.
		Direction facing = dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : Direction.NORTH;
		// Adding the deltas works because one of them is zero. Both ends are included, so dz -2
		// gives 3 blocks.
		int length = Math.abs(dx + dz) + 1;
		BlockPos cursor = start;
		// The loop stops early once a survival stack is empty. Occupied blocks are stepped past
		// without a belt and cost nothing.
		for (int i = 0; i < length && (player.isCreative() || !stack.isEmpty()); i++, cursor = cursor.relative(facing)) {
			if (!level.getBlockState(cursor).isAir()) continue;
			level.setBlock(cursor, type.belt.get().defaultBlockState().setValue(BlockConveyor.FACING, facing), Block.UPDATE_ALL);
			if (!player.isCreative()) stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Click the start, then the end of the belt").withStyle(ChatFormatting.GRAY));
	}
}
