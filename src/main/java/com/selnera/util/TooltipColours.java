package com.selnera.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Recolours tooltip lines that carry no colour of their own.
 */
public final class TooltipColours
{
	private TooltipColours() {}

	/**
	 * Colours a stack's gathered tooltip: for items of this mod, every unstyled
	 * line after the first becomes gray. Other mods' items are left alone.
	 */
	public static void apply(ItemStack stack, List<Component> lines)
	{
		// Only items in the hbm namespace are touched.
		if (!"hbm".equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())) return;
		// Starting at 1 leaves the first line, the item name, with its own style.
		grayFrom(lines, 1);
	}

	/**
	 * Grays every unstyled line from {@code from} on; lines before it and lines
	 * with their own colour are kept.
	 */
	public static void grayFrom(List<Component> lines, int from)
	{
		for (int i = from; i < lines.size(); i++)
		{
			Component line = lines.get(i);
			// Lines with any colour of their own stay as they are; the rest are copied, so the
			// original components are never changed.
			if (line.getStyle().getColor() == null)
				lines.set(i, line.copy().withStyle(ChatFormatting.GRAY));
		}
	}
}
