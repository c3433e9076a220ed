/*
 * On the server, a use on any block stores the clicked position as a packed long under "linkPos"
 * in the stack's custom data. getPosition decodes it for the tooltip and for other code such as
 * the radar. The clicked block's type is not checked.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A radar linker: used on a launcher it remembers it; put into a radar, it lets the radar send
 * that launcher its contacts.
 */
public class ItemRadarLinker extends CompatItem {

	public ItemRadarLinker(Item.Properties properties) {
		super(properties);
	}

	/** The linked block, or null. */
	public static BlockPos getPosition(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// Returns null when the stack has no custom data or no "linkPos" entry.
		if (data == null || !data.copyTag().contains("linkPos")) return null;
		// getLong yields an Optional here, so a "linkPos" value that is not a long also ends as
		// null.
		return data.copyTag().getLong("linkPos").map(BlockPos::of).orElse(null);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (!context.getLevel().isClientSide()) {
			// Each use overwrites the earlier link.
			long pos = context.getClickedPos().asLong();
			CustomData.update(DataComponents.CUSTOM_DATA, context.getItemInHand(), tag -> tag.putLong("linkPos", pos));
			// The confirmation appears in the action bar, and only when a player made the use.
			if (context.getPlayer() != null) context.getPlayer().displayClientMessage(Component.literal("Position set").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		BlockPos pos = getPosition(stack);
		// The tooltip line is red when no link is stored and yellow with the coordinates when one
		// is.
		tooltip.add(pos == null ? Component.literal("No position set").withStyle(ChatFormatting.RED)
				: Component.literal("Linked to " + pos.toShortString()).withStyle(ChatFormatting.YELLOW));
	}
}
