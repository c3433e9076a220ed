/*
 * Grants invisibility to a wearer who is sneaking, besides adding its tooltip and armor
 * description lines. The effect is applied only from modUpdate and only on the server side.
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
 * Squid ink: the wearer is hard to see.
 */
public class ItemModInk extends ItemArmorMod {

    public ItemModInk(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_GRAY, "Invisibility while sneaking"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_GRAY, stack, " (Invisible while sneaking)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        // Both conditions are checked on every call: client-side calls do nothing, and once the
        // entity stops sneaking no further effect is added, so invisibility comes only from calls
        // made while sneaking.
        if (!entity.level().isClientSide() && entity.isShiftKeyDown()) entity.addEffect(Effects.instance(MobEffects.INVISIBILITY, 5, 0, true, false, false));
    }
}
