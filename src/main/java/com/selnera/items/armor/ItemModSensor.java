/*
 * Adds only text: a yellow tooltip line about beeping near hazardous gases, then a spacer and the
 * inherited tooltip, plus a shorter "(Gas detection)" line in the armor description.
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
 * Gas tester for the helmet.
 */
public class ItemModSensor extends ItemArmorMod {

    public ItemModSensor(Item.Properties props) {
        super(0, true, false, false, false, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.YELLOW, "Beeps near hazardous gases"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        // The description suffix is shorter than the tooltip text; both use the same yellow.
        lines.add(modLine(ChatFormatting.YELLOW, stack, " (Gas detection)"));
    }
}
