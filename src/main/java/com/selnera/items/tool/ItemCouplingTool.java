package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The coupling tool joins train cars; the cars themselves do the coupling when it is used on them.
 */
public class ItemCouplingTool extends CompatItem {

	public ItemCouplingTool(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Use on a train car, then on the car to couple it to").withStyle(ChatFormatting.GRAY));
	}
}
