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
 * A crafting tool such as the chemistry set, which wears a point with each recipe it is used in.
 */
public class ItemCraftingDegradation extends CompatItem {

	public ItemCraftingDegradation(Item.Properties properties) {
		super(properties);
	}


	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		if (stack.isDamageableItem()) tooltip.add(Component.literal("Uses left: " + (stack.getMaxDamage() - stack.getDamageValue())).withStyle(ChatFormatting.GRAY));
	}
}
