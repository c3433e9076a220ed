/*
 * Slot-7 mod that fits all four pieces. The methods here add only tooltip lines. The meteor flag
 * is stored for each item and is not read by these methods, and both variants show the same text.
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
 * Protection charm; the meteor charm wards off meteors.
 */
public class ItemModCharm extends ItemArmorMod {

    /** The meteor charm variant. */
    public final boolean meteor;

    public ItemModCharm(boolean meteor, Item.Properties props) {
        // All four fit flags are set, so the parent tooltip prints "All" instead of listing each
        // piece.
        super(7, true, true, true, true, props);
        this.meteor = meteor;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Both the meteor and plain charm show this same line.
        tooltip.add(coloured(ChatFormatting.GOLD, "Wards off harm"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GOLD, stack, " (Protection)"));
    }
}
