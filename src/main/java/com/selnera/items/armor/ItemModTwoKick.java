/*
 * A text-only mod: it adds a yellow line about punches firing 12 gauge shells, a spacer and the
 * inherited tooltip, plus a "(Ballistic gauntlet)" description line.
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
 * Ballistic gauntlet: unarmed attacks fire a 12 gauge shell.
 */
public class ItemModTwoKick extends ItemArmorMod {

    public ItemModTwoKick(Item.Properties props) {
        // Uses the same ItemArmorMod arguments as ItemModServos except for the third boolean,
        // which is false here.
        super(4, false, true, false, false, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.YELLOW, "Punches fire 12 gauge shells"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.YELLOW, stack, " (Ballistic gauntlet)"));
    }
}
