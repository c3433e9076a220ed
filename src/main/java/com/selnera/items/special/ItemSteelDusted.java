package com.selnera.items.special;

import com.selnera.items.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Dusted steel: an ingot heated and forged over and over; its stack counts the times it was forged. */
public class ItemSteelDusted extends ItemHot {

    public ItemSteelDusted(Properties properties) {
        super(properties, 100);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        adder.accept(Component.literal("Forged " + ModDataComponents.FORGE_COUNT.getOr(stack, 0) + " times").withStyle(ChatFormatting.GRAY));
    }
}
