package com.selnera.items.armor;

import com.selnera.handler.JetpackHandler;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A jetpack, worn on the chest or installed into a chestplate as its mod in slot 1. Flight and
 * fuel are handled by {@link JetpackHandler}.
 */
public class JetpackBase extends CompatArmorItem {

    public JetpackBase(GolemArmorMaterial mat, Item.Properties prop) {
        super(mat, ArmorSlot.CHESTPLATE, prop);
    }

    /** The line shown on a chestplate this jetpack is installed in: its name and fuel. */
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(Component.literal("  ").append(stack.getHoverName())
                .append(" (" + JetpackHandler.getFuel(stack) + "/" + JetpackHandler.getMaxFuel(stack) + "mB)")
                .withStyle(ChatFormatting.RED));
    }
}
