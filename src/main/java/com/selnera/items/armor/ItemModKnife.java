/*
 * Has no behaviour beyond text: it adds a red "Pain." tooltip line and a blank spacer before the
 * inherited tooltip, plus a matching short line in the armor description.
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
 * Injector with a knife in it.
 */
public class ItemModKnife extends ItemArmorMod {

    public ItemModKnife(Item.Properties props) {
        super(7, false, true, false, false, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The blank line separates this mod's own text from whatever ItemArmorMod appends next.
        tooltip.add(coloured(ChatFormatting.RED, "Pain."));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.RED, stack, " (Pain)"));
    }
}
