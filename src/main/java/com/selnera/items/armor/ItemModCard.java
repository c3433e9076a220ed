/*
 * Slot-7 mod that fits the chestplate only. The shown methods add tooltip text only, the same
 * "Lucky card" wording for both variants. queen is kept on the item but read by none of the
 * methods here.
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
 * Ace or queen of spades, a lucky card for the chestplate.
 */
public class ItemModCard extends ItemArmorMod {

    /** The queen of spades variant. */
    public final boolean queen;

    public ItemModCard(boolean queen, Item.Properties props) {
        // Slot 7 with only the chestplate flag set. This is the same fit as the autoinjector, so
        // fits returns true for CHESTPLATE alone.
        super(7, false, true, false, false, props);
        this.queen = queen;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The line is identical for ace and queen, so the tooltip does not tell the two apart.
        tooltip.add(coloured(ChatFormatting.GRAY, "Lucky card"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GRAY, stack, " (Lucky card)"));
    }
}
