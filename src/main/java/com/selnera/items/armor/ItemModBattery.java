/*
 * A battery armor mod that fits every armor piece and takes slot 8. Its factor is shown as a
 * percentage gain, both in its own tooltip and on the armor it is installed in.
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
 * A battery armor mod: raises the capacity of powered armor by its factor.
 */
public class ItemModBattery extends ItemArmorMod {
    /** The battery modifier value, the factor on the armor's capacity. */
    public final double mod;

    public ItemModBattery(double mod, Item.Properties properties) {
        // Slot 8 picks "Battery" from the parent's slot names, and with all four pieces allowed
        // the tooltip lists "All".
        super(8, true, true, true, true, properties);
        this.mod = mod;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // For example, mod 1.25 gives round(0.25 * 100) = 25, so the line reads "+25% battery
        // capacity".
        tooltip.add(coloured(ChatFormatting.GOLD, "+" + Math.round((mod - 1) * 100) + "% battery capacity"));
        tooltip.add(Component.empty());
        // The parent's lines for applicable pieces and slot come after the blank line.
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GOLD, stack, " (+" + Math.round((mod - 1) * 100) + "% battery capacity)"));
    }
}
