/*
 * Holds a shield amount given at construction and shows it in aqua in the tooltip and the armor
 * description; this class itself adds no modifier or update logic.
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
 * Personal shield insert for the chestplate.
 */
public class ItemModShield extends ItemArmorMod {

    /** Shield points added to the wearer's maximum shield. */
    public final float shield;

    public ItemModShield(float shield, Item.Properties props) {
        super(6, false, true, false, false, props);
        this.shield = shield;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Java prints the float with a decimal point, so 25F reads "+25.0 shield" here and "
        // (+25.0 shield)" in the description.
        tooltip.add(coloured(ChatFormatting.AQUA, "+" + shield + " shield"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.AQUA, stack, " (+" + shield + " shield)"));
    }
}
