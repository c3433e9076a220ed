/*
 * Describes a chestplate insert by four factors, where 1 means no change, plus a durability set on
 * the item properties. The factors appear in the tooltip and the armor line as signed percentages.
 * Only the speed factor becomes an attribute modifier.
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
 * A chestplate insert: damage factors against all, projectile and explosion damage, a speed factor,
 * and its own durability.
 */
public class ItemModInsert extends ItemArmorMod {
    public final float damageMod;
    public final float projectileMod;
    public final float explosionMod;
    public final float speed;

    public ItemModInsert(int durability, float damageMod, float projectileMod, float explosionMod, float speed, Item.Properties props) {
        super(6, false, true, false, false, props.durability(durability));
        this.damageMod = damageMod;
        this.projectileMod = projectileMod;
        this.explosionMod = explosionMod;
        this.speed = speed;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Only factors that differ from exactly 1F get a tooltip line, so an insert with every
        // factor at 1 shows just its durability.
        if (damageMod != 1F) tooltip.add(coloured(ChatFormatting.RED, percent(damageMod) + " damage"));
        if (projectileMod != 1F) tooltip.add(coloured(ChatFormatting.YELLOW, percent(projectileMod) + " projectile damage"));
        if (explosionMod != 1F) tooltip.add(coloured(ChatFormatting.YELLOW, percent(explosionMod) + " explosion damage"));
        if (speed != 1F) tooltip.add(coloured(ChatFormatting.BLUE, percent(speed) + " speed"));
        // Remaining uses over the maximum, for example max 100 with damage 30 prints "Durability:
        // 70/100".
        tooltip.add(coloured(ChatFormatting.WHITE, "Durability: " + (stack.getMaxDamage() - stack.getDamageValue()) + "/" + stack.getMaxDamage()));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        // Unlike the tooltip, all three damage factors always appear here, and an unchanged one
        // reads "+0%".
        lines.add(modLine(ChatFormatting.DARK_PURPLE, stack, " (" + percent(damageMod) + " / " + percent(projectileMod) + " / " + percent(explosionMod) + ")"));
    }

    /** The insert's weight changes the wearer's speed. */
    @Override
    public void collectModifiers(ItemStack armor, ArmorSlot slot, List<Modifier> mods) {
        // Passes the difference from 1, so a speed of 0.9 yields -0.1; at exactly 1 no modifier is
        // added.
        if (speed != 1F) mods.add(new Modifier("movement_speed", speed - 1, Attributes.Op.MULTIPLY_BASE));
    }

    /** A factor as a signed change, for example 0.85 as "-15%". */
    private static String percent(float mod) {
        // Rounds to a whole percent: 0.85 gives (0.85 - 1) * 100, about -15, so "-15%"; 1.1 gives
        // "+10%", and 1 gives "+0%" because zero takes the plus sign.
        int change = Math.round((mod - 1) * 100);
        return (change >= 0 ? "+" : "") + change + "%";
    }
}
