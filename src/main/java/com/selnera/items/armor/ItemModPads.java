package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Shock-absorbing pads for boots; static pads also keep the wearer grounded.
 */
public class ItemModPads extends ItemArmorMod {

    /** The share of fall damage that still lands, for example 0.5 halves it. */
    public final float damageMod;
    /** Static pads, which also keep the wearer from sliding. */
    public final boolean isStatic;

    public ItemModPads(float damageMod, boolean isStatic, Item.Properties props) {
        super(3, false, false, false, true, props);
        this.damageMod = damageMod;
        this.isStatic = isStatic;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.RED, "Fall damage -" + Math.round((1 - damageMod) * 100) + "%"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.RED, stack, " (-" + Math.round((1 - damageMod) * 100) + "% fall damage)"));
    }

    /** Scales down the fall distance gathered while airborne, which the landing damage is computed from. */
    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        if (entity.fallDistance > 0 && entity.getDeltaMovement().y < 0) entity.fallDistance += entity.getDeltaMovement().y * (1 - damageMod);
    }
}
