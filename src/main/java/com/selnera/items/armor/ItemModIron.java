/*
 * Defines an armor mod that adds 0.5 knockback resistance. Both text methods describe the bonus,
 * and collectModifiers supplies the attribute modifier that actually applies it.
 */
package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Attributes;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Iron armor-mod: flat 0.5 knockback resistance. */
public class ItemModIron extends ItemArmorMod {

    public ItemModIron(Item.Properties props) {
        super(5, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.WHITE, "+0.5 knockback resistance"));
        tooltip.add(Component.empty());
        // The mod's own line and a blank separator are added first, so they appear above whatever
        // the superclass appends.
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.WHITE, stack, " (+0.5 knockback resistence)"));
    }

    @Override
    public void collectModifiers(ItemStack armor, ArmorSlot slot, List<Modifier> mods) {
        // Added without checking the armor or slot, so every call contributes the same 0.5
        // knockback_resistance modifier with the ADD operation.
        mods.add(new Modifier("knockback_resistance", 0.5, Attributes.Op.ADD));
    }
}
