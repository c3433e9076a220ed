package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Mask attachment: lets a helmet filter air like a gas mask; the mono mask takes a mono filter.
 */
public class ItemModGasmask extends ItemArmorMod {

    /** The mono mask variant, drawn and filtered as a mono mask. */
    public final boolean mono;

    public ItemModGasmask(boolean mono, Item.Properties props) {
        super(0, true, false, false, false, props);
        this.mono = mono;
    }

    public boolean isMono() {
        return mono;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.GREEN, "Gas protection"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GREEN, stack, " (Gas protection)"));
    }
}
