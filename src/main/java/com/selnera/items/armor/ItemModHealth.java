/*
 * Raises the wearer's maximum health by an amount fixed at construction. That amount feeds the
 * hover tooltip and the short line in the armor's description. It is also the one attribute
 * modifier this mod hands back to ItemArmorMod through collectModifiers.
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

/**
 * Extra hearts: raises the wearer's maximum health.
 */
public class ItemModHealth extends ItemArmorMod {

    /**
     * Added to max health as a flat ADD modifier; Java prints the float with a decimal point, so
     * 4F shows as "+4.0".
     */
    public final float health;
    /** The black diamond, which also counts as a lucky charm. */
    public final boolean blackDiamond;

    public ItemModHealth(float health, boolean blackDiamond, Item.Properties props) {
        super(7, true, true, true, true, props);
        this.health = health;
        this.blackDiamond = blackDiamond;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.RED, "+" + health + " max health"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.RED, stack, " (+" + health + " health)"));
    }

    @Override
    public void collectModifiers(ItemStack armor, ArmorSlot slot, List<Modifier> mods) {
        // Always exactly one modifier, whatever the armor or slot; neither the armor nor the slot
        // argument is read.
        mods.add(new Modifier("max_health", health, Attributes.Op.ADD));
    }
}
