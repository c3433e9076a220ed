/*
 * Gives an item its own durability, set from the constructor, and a rare flag. Its overrides only
 * add gold "Saves you from death" and "(Revive)" text.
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
 * Revive insert: saves its wearer from death while it has uses left.
 */
public class ItemModRevive extends ItemArmorMod {

    public final boolean rare;

    public ItemModRevive(int durability, boolean rare, Item.Properties props) {
        // Calling durability(durability) on the properties gives each stack a maximum damage
        // value, as ItemModInsert does for its durability line.
        super(7, true, true, true, true, props.durability(durability));
        this.rare = rare;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.GOLD, "Saves you from death"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GOLD, stack, " (Revive)"));
    }
}
