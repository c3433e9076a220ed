/*
 * Keeps night vision on the wearer by adding the effect again on every server-side update,
 * alongside white tooltip and description lines. At update time it matches ItemModNightVision; the
 * two differ in constructor arguments and text colour.
 */
package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.Effects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Spider milk: the wearer sees in the dark.
 */
public class ItemModMilk extends ItemArmorMod {

    public ItemModMilk(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.WHITE, "Night vision"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.WHITE, stack, " (Night vision)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Reapplying on each call keeps the effect topped up while the mod is updated; client-side
        // calls add nothing.
        if (!entity.level().isClientSide()) entity.addEffect(Effects.instance(MobEffects.NIGHT_VISION, 300, 0, true, false, false));
    }
}
