/*
 * A text-only mod that adds an aqua "Shiny" line and a blank spacer to the tooltip, plus a
 * "(Shiny)" line to the armor description; it overrides nothing else.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Armor polish, a cladding that makes the armor shine.
 */
public class ItemModPolish extends ItemArmorMod {
    public ItemModPolish(Item.Properties props) {
        // Passes 5 as the first ItemArmorMod argument, a value no other mod here uses, with all
        // four flags true.
        super(5, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.AQUA, "Shiny"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.AQUA, stack, " (Shiny)"));
    }
}
