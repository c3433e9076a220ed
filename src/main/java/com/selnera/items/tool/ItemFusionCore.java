/*
 * On the server, use walks the player's non-equipment inventory in order. Each IBatteryItem is
 * topped up with as much of the core's fixed charge as it has room for, until the charge runs out.
 * One core is taken if any charge went out, except in creative.
 */
package com.selnera.items.tool;

import com.selnera.api.energymk2.IBatteryItem;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A single-use power core: used, it spreads its charge over the chargeable items in the player's
 * inventory, in inventory order, and is used up if any charge went out.
 */
public class ItemFusionCore extends CompatItem {

	/**
	 * Total energy handed out per use, fixed for each registered item.
	 */
	private final long charge;

	public ItemFusionCore(Item.Properties properties, long charge) {
		super(properties);
		this.charge = charge;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack core = player.getItemInHand(hand);
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		long remaining = charge;
		for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
			// Once the charge is spent, every remaining slot is skipped.
			if (remaining <= 0 || !(stack.getItem() instanceof IBatteryItem battery)) continue;
			long room = battery.getMaxCharge(stack) - battery.getCharge(stack);
			// Example: with a charge of 1000, a first battery with room 300 gets 300, leaving 700.
			// A second battery with room 2000 then gets the last 700.
			long given = Math.min(room, remaining);
			// Full batteries, or ones holding more than their maximum, give a room of zero or less
			// and are skipped.
			if (given <= 0) continue;
			battery.chargeBattery(stack, given);
			remaining -= given;
		}
		// The core is kept when the charge is unchanged, so an inventory of full batteries costs
		// nothing.
		if (remaining < charge && !player.isCreative()) core.shrink(1);
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Charges all inventory items by " + charge + "HE").withStyle(ChatFormatting.GREEN));
	}
}
