/*
 * Removes poison and wither from the wearer on each server-side update, alongside green tooltip
 * and description lines. It does not stop these effects from being applied; it only strips them
 * when modUpdate runs.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Serum: cures poison and wither.
 */
public class ItemModSerum extends ItemArmorMod {

    public ItemModSerum(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.GREEN, "Cures poison and wither"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GREEN, stack, " (Cures poison)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Client-side calls return before removing anything, so effect removal happens on the
        // server.
        if (entity.level().isClientSide()) return;
        // Both removals run on every server call, whether or not the effect is present.
        entity.removeEffect(MobEffects.POISON);
        entity.removeEffect(MobEffects.WITHER);
    }
}
