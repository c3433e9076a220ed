/*
 * Linking happens only on the server. Using the tool on a waypoint block entity reads the position
 * stored on the held stack under LINKER_POSITION and sets that waypoint's next target to the
 * clicked one. The clicked position is then stored, so clicking A, B and C in turn chains A to B
 * and B to C. The stored position is the only state, kept per stack. Sneak-use removes it, and the
 * tooltip reads it back.
 */
package com.selnera.items.tool;

import com.selnera.blocks.ModDroneContent;
import com.selnera.tileentity.network.TileEntityDroneWaypoint;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Links drone waypoints into routes: the first waypoint used is remembered, the next one used
 * becomes its successor, and is remembered in turn. Sneak-use forgets.
 */
public class ItemDroneLinker extends CompatItem {

	public ItemDroneLinker(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		// Without a player there is no sneak state to read and no one to message, so the use
		// passes.
		if (player == null) return InteractionResult.PASS;
		if (player.isShiftKeyDown()) {
			// Sneaking clears the stored position on any block, before the waypoint check and on
			// both sides.
			ModDroneContent.LINKER_POSITION.remove(stack);
			return InteractionResult.SUCCESS;
		}
		BlockPos pos = context.getClickedPos();
		if (!(level.getBlockEntity(pos) instanceof TileEntityDroneWaypoint)) return InteractionResult.PASS;
		// The client reports success only after the waypoint check. The stored position is changed
		// only on the server.
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		BlockPos previous = ModDroneContent.LINKER_POSITION.get(stack).orElse(null);
		// Clicking the stored waypoint again, or a stored position whose waypoint is gone, links
		// nothing, but the click still becomes the new start. Example: with (0,64,0) stored, a
		// click on (5,64,0) sets the first waypoint's next target to (5,64,0) and stores (5,64,0).
		if (previous != null && !previous.equals(pos) && level.getBlockEntity(previous) instanceof TileEntityDroneWaypoint from) {
			from.setNextTarget(pos.getX(), pos.getY(), pos.getZ());
			player.displayClientMessage(Component.literal("Linked " + previous.toShortString() + " to " + pos.toShortString()).withStyle(ChatFormatting.GREEN), true);
		}
		// An immutable copy is stored, so a later change to the clicked position object can't
		// alter the saved value.
		ModDroneContent.LINKER_POSITION.set(stack, pos.immutable());
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		ModDroneContent.LINKER_POSITION.get(stack).ifPresent(pos -> tooltip.add(Component.literal("Last waypoint: " + pos.toShortString()).withStyle(ChatFormatting.YELLOW)));
	}
}
