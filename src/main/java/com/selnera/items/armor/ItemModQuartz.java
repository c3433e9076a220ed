/*
 * A text-only mod marked radioactive in dark green in both the hover tooltip and the armor
 * description; it adds no update or modifier behaviour of its own.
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
 * Plutonium quartz, an armor mod that can go into any piece.
 */
public class ItemModQuartz extends ItemArmorMod {
    public ItemModQuartz(Item.Properties props) {
        // Same ItemArmorMod arguments as ItemModMilk, ItemModInk and ItemModHealth: 7, with every
        // flag true.
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_GREEN, "Radioactive"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_GREEN, stack, " (Radioactive)"));
    }
}
