/*
 * Slot-5 mod, the "Cladding" slot, that fits all four pieces. It holds a radiation-resistance
 * amount and shows it in both its own tooltip and the line it adds to the armor it sits in. The
 * methods here apply no resistance themselves.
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
 * Cladding: adds radiation resistance to the armor piece it is installed in.
 */
public class ItemModCladding extends ItemArmorMod {
    /** The radiation resistance added. */
    public final double rad;

    public ItemModCladding(double rad, Item.Properties props) {
        // Slot 5 with all fit flags set, so any piece accepts it and the parent tooltip prints
        // "All".
        super(5, true, true, true, true, props);
        this.rad = rad;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // rad is joined to the text as a double, so 0.5 shows "+0.5 rad-resistance" and a whole 2
        // shows "+2.0 rad-resistance".
        tooltip.add(coloured(ChatFormatting.YELLOW, "+" + rad + " rad-resistance"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.YELLOW, stack, " (+" + rad + " radiation resistence)"));
    }
}
