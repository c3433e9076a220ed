/*
 * Armor item outside any suit set whose tooltip shows a blue damage-threshold line and a yellow
 * translated line.
 */
package com.selnera.items.armor;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class No9Item extends ModArmorItem {

    public No9Item(final Properties properties) {
        super(properties, ModArmorItem.Suit.NONE);
    }

    @Override
    public void appendHoverText(final ItemStack stack, final TooltipContext context, final TooltipDisplay display, final Consumer<Component> adder, final TooltipFlag flag) {
        // The 0.5F is passed as the format argument of the translated text, so the displayed
        // threshold comes from this literal.
        adder.accept(Component.translatable("desc.item.armor.damageThreshold", 0.5F).withStyle(ChatFormatting.BLUE));
        adder.accept(Component.translatable("desc.item.no9.breatheCoal").withStyle(ChatFormatting.YELLOW));
        // Called last, so any lines the superclass adds appear below these two.
        super.appendHoverText(stack, context, display, adder, flag);
    }
}
