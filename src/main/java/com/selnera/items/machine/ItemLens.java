/*
 * Tracks an AMS lens's wear as a long in the DAMAGE data component, measured against the maxDamage
 * each lens item is built with. Wear reads as 0 when unset, so a fresh stack shows no bar and full
 * durability.
 */
package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The AMS lens: it wears as the core runs through it and breaks at its lifetime. */
public class ItemLens extends CompatItem {

    /** The wear a lens has taken. */
    public static final GolemComponent<Long> DAMAGE = ModDataComponents.AMS_LENS_DAMAGE;

    public final long maxDamage;

    public ItemLens(long maxDamage, Properties properties) {
        super(properties);
        this.maxDamage = maxDamage;
    }

    public static long getLensDamage(ItemStack stack) {
        return DAMAGE.getOr(stack, 0L);
    }

    public static void setLensDamage(ItemStack stack, long damage) {
        DAMAGE.set(stack, damage);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getLensDamage(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar shrinks from 13 as wear grows: with maxDamage 1000 and wear 250, 13 × 0.75 =
        // 9.75, which rounds to 10.
        return Math.round(13F * (1F - (float) getLensDamage(stack) / maxDamage));
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Prints the durability left: wear 250 of 1000 shows "Durability: 75.0%".
        tooltip.add(Component.literal(String.format(Locale.US, "Durability: %.1f%%",
                100D * (maxDamage - getLensDamage(stack)) / maxDamage)).withStyle(ChatFormatting.GRAY));
    }
}
