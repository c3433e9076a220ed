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
 * A gas mask filter; screwed into a mask, it wears down with every breath of bad air.
 */
public class ItemFilter extends CompatItem {

	public ItemFilter(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		int left = stack.getMaxDamage() - stack.getDamageValue();
		tooltip.add(Component.literal("Filter life: " + (stack.getMaxDamage() == 0 ? 100 : left * 100 / stack.getMaxDamage()) + "%").withStyle(ChatFormatting.GRAY));
	}
}
