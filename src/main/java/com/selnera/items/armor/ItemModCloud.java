/*
 * Slot-3 mod, the "Boots Only" slot, that fits the boots alone. The methods here add only tooltip
 * lines.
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
 * Bottled cloud for boots.
 */
public class ItemModCloud extends ItemArmorMod {

    public ItemModCloud(Item.Properties props) {
        // Slot 3 with only the boots flag set, so fits is true for BOOTS alone and the parent
        // tooltip lists just "Boots".
        super(3, false, false, false, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The effect line comes before the blank line and the parent's fit and slot lines.
        tooltip.add(coloured(ChatFormatting.WHITE, "Lighter than air"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.WHITE, stack, " (Cloud)"));
    }
}
