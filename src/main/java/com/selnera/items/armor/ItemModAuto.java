/*
 * Chestplate-only mod for slot 7, the "Special" slot. Each tick on the server, a wearer below 5
 * health who has no regeneration gets Regeneration at amplifier 1, which is level II, for 200
 * ticks.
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
 * 5-HTP autoinjector: heals the wearer when health runs low.
 */
public class ItemModAuto extends ItemArmorMod {

    public ItemModAuto(Item.Properties props) {
        super(7, false, true, false, false, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The effect line and a blank line come first, then the parent's fit and slot lines.
        tooltip.add(coloured(ChatFormatting.RED, "Regeneration below 5 HP"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.RED, stack, " (Autoinjector)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // The hasEffect check keeps a running effect from being restarted every tick. Below 5
        // health a new 10-second effect begins only after the last one ends.
        if (!entity.level().isClientSide() && entity.getHealth() < 5F && !entity.hasEffect(MobEffects.REGENERATION)) entity.addEffect(Effects.instance(MobEffects.REGENERATION, 200, 1));
    }
}
