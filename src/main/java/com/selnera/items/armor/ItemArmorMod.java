package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Attributes;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An armor mod: an item installed into one mod slot of the armor pieces it fits. Installed mods
 * are updated each tick with their armor and may add attribute modifiers to the wearer.
 */
public class ItemArmorMod extends CompatItem {

    /** An attribute modifier a mod adds while installed: attribute name, amount and operation. */
    public record Modifier(String attribute, double amount, Attributes.Op op) {}

    /** The mod slot this mod takes, 0 to 8. */
    public final int type;
    public final boolean helmet;
    public final boolean chestplate;
    public final boolean leggings;
    public final boolean boots;

    public ItemArmorMod(int type, boolean helmet, boolean chestplate, boolean leggings, boolean boots, Item.Properties props) {
        super(props);
        this.type = type;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    /** Whether this mod fits a piece for the given slot. */
    public boolean fits(ArmorSlot slot) {
        return switch (slot) {
            case HELMET -> helmet;
            case CHESTPLATE -> chestplate;
            case LEGGINGS -> leggings;
            case BOOTS -> boots;
        };
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Applicable to:").withStyle(ChatFormatting.DARK_PURPLE));
        if (helmet && chestplate && leggings && boots) {
            tooltip.add(Component.literal("  All").withStyle(ChatFormatting.DARK_PURPLE));
        } else {
            if (helmet) tooltip.add(Component.literal("  Helmet").withStyle(ChatFormatting.DARK_PURPLE));
            if (chestplate) tooltip.add(Component.literal("  Chestplate").withStyle(ChatFormatting.DARK_PURPLE));
            if (leggings) tooltip.add(Component.literal("  Leggings").withStyle(ChatFormatting.DARK_PURPLE));
            if (boots) tooltip.add(Component.literal("  Boots").withStyle(ChatFormatting.DARK_PURPLE));
        }
        tooltip.add(Component.literal("Slot:").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("  " + SLOT_NAMES[type]).withStyle(ChatFormatting.DARK_PURPLE));
    }

    private static final String[] SLOT_NAMES = {"Helmet Only", "Chestplate Only", "Leggings Only", "Boots Only",
            "Servos", "Cladding", "Insert", "Special", "Battery"};

    /** A plain tooltip line in one colour. */
    protected static Component coloured(ChatFormatting colour, String text) {
        return Component.literal(text).withStyle(colour);
    }

    /** The line this mod shows on the armor it is installed in: "  name" and its effect. */
    protected static Component modLine(ChatFormatting colour, ItemStack stack, String effect) {
        return Component.literal("  ").append(stack.getHoverName()).append(effect).withStyle(colour);
    }

    /** Adds this mod's line to the tooltip of the armor piece it is installed in. */
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(Component.literal("  ").append(stack.getHoverName()).withStyle(ChatFormatting.YELLOW));
    }

    /** Runs each tick, on both sides, while the armor with this mod is worn. */
    public void modUpdate(LivingEntity entity, ItemStack armor) {
    }

    /** Adds the attribute modifiers this mod gives while installed in armor of the given slot. */
    public void collectModifiers(ItemStack armor, ArmorSlot slot, List<Modifier> mods) {
    }

    /** Whether this mod gives attribute modifiers in any slot it fits, so swapping it changes the wearer's attributes. */
    public boolean hasAttributes() {
        List<Modifier> found = new java.util.ArrayList<>();
        for (ArmorSlot slot : ArmorSlot.values()) {
            if (fits(slot)) collectModifiers(ItemStack.EMPTY, slot, found);
        }
        return !found.isEmpty();
    }
}
