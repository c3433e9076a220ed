/*
 * Builds a sword from a tool tier and adds each given lore string to the tooltip as an italic
 * line.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A sword of a tool material with a few lines of flavour text.
 */
public class ModSword extends CompatSwordItem {

	private final String[] lore;

	public ModSword(Item.Properties properties, ToolTier tier, String... lore) {
		// Passes the tier's uses raised to at least 1, and its damage bonus plus 4 (a bonus of 2
		// passes 6).
		super(properties, Math.max(tier.uses(), 1), tier.attackDamageBonus() + 4F, -2.4F, tier.repairs() == null ? null : tier.repairs().get());
		this.lore = lore;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		// With no lore strings, nothing is added.
		for (String line : lore) tooltip.add(Component.literal(line).withStyle(ChatFormatting.ITALIC));
	}
}
