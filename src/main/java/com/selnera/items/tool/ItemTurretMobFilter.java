/*
 * Keeps a callback that the client installs to open the filter screen for the used stack. The
 * tooltip counts the entries of the "mobs" list in the stack's custom data.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * A mob filter for turrets: its screen picks which mobs a turret fitted with it targets.
 */
public class ItemTurretMobFilter extends CompatItem {

	/**
	 * Starts as a no-op, so a use does nothing until the client calls setClientScreenOpener. A
	 * later call replaces the earlier opener.
	 */
	private static Consumer<ItemStack> screenOpener = stack -> { };

	public ItemTurretMobFilter(Item.Properties properties) {
		super(properties);
	}

	public static void setClientScreenOpener(Consumer<ItemStack> opener) {
		screenOpener = opener;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// Only the client calls the opener. The server just reports success.
		if (level.isClientSide()) screenOpener.accept(player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// A stack with no custom data, or with no "mobs" list, counts as 0.
		int count = data == null ? 0 : data.copyTag().getListOrEmpty("mobs").size();
		tooltip.add(Component.literal("Filtered mobs: " + count).withStyle(ChatFormatting.GRAY));
	}
}
