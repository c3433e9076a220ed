/*
 * Feeds a player wearer in small steps. It adds food only on server-side updates whose tick count
 * is divisible by 200, and never acts on entities that are not players.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Morning glory: the wearer is kept fed.
 */
public class ItemModMorningGlory extends ItemArmorMod {

    public ItemModMorningGlory(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.YELLOW, "Slowly restores hunger"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.YELLOW, stack, " (Restores hunger)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // The tick check spaces out the feeding: a tickCount of 400 eats and 401 does not; each
        // feeding passes one food point and a 0.1 saturation modifier to FoodData.eat.
        if (!entity.level().isClientSide() && entity instanceof Player player && entity.tickCount % 200 == 0) player.getFoodData().eat(1, 0.1F);
    }
}
