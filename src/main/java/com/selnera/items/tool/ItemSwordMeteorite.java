/*
 * Defines a sword with an ability, plus a static helper that swaps a sword of one stage in an
 * inventory slot for the next stage. Its tooltip adds a translated description, split on "$" into
 * separate italic lines.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemSwordMeteorite extends ItemSwordAbility {

	private final String descKey;

	public ItemSwordMeteorite(Item.Properties props, float baseDamage, double speed, ToolTier t, String name) {
		super(props, baseDamage, speed, t);
		// For a name of "x" the key is "item.hbm.x.desc".
		this.descKey = "item.hbm." + name + ".desc";
	}

	/**
	 * Turns a sword of the stage {@code from} in the slot into one of the stage {@code to},
	 * keeping its wear; any other item is left alone.
	 */
	public static void upgrade(List<ItemStack> inventory, int slot, Supplier<Item> from, Supplier<Item> to) {
		ItemStack stack = inventory.get(slot);
		// An empty slot or a different item leaves the list untouched.
		if (stack.isEmpty() || stack.getItem() != from.get()) return;
		// Only the count and the damage value pass to the new stack; no other stack data is copied
		// here.
		ItemStack next = new ItemStack(to.get(), stack.getCount());
		next.setDamageValue(stack.getDamageValue());
		inventory.set(slot, next);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> addInformation, TooltipFlag flag) {
		super.appendCompatHoverText(stack, ctx, addInformation, flag);
		String desc = Component.translatable(descKey).getString();
		// String.split takes a regex, where a bare "$" is an end anchor, so the character is
		// quoted; "a$b" becomes the lines "a" and "b".
		for (String split : desc.split(Pattern.quote("$"))) {
			addInformation.add(Component.literal(split).withStyle(ChatFormatting.ITALIC));
		}
	}
}
