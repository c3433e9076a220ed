/*
 * Slot-7 mod that fits all four pieces. During the wearer's tick it looks up the mob that last
 * hurt the wearer and poisons it, or withers it with mk2. This happens only on the server and only
 * on ticks where the attacker's tick counter is a multiple of 20.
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
 * Bathwater: whoever hits the wearer is poisoned; the mk2 withers them as well.
 */
public class ItemModBathwater extends ItemArmorMod {

    /**
     * Picks the effect: true gives Wither, false gives Poison.
     */
    public final boolean mk2;

    public ItemModBathwater(boolean mk2, Item.Properties props) {
        super(7, true, true, true, true, props);
        this.mk2 = mk2;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.GREEN, "Attackers are poisoned"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.GREEN, stack, " (Poison attackers)"));
    }

    /** Poisons the wearer's last attacker while it is recent. */
    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        LivingEntity attacker = entity.getLastHurtByMob();
        // Gated on the attacker's tickCount rather than the wearer's, so the effect is renewed at
        // most once every 20 of the attacker's ticks. A wearer with no recorded attacker does
        // nothing.
        if (entity.level().isClientSide() || attacker == null || attacker.tickCount % 20 != 0) return;
        // Lasts 100 ticks, 5 seconds, at amplifier 2, which is level III, for both variants.
        attacker.addEffect(Effects.instance(mk2 ? MobEffects.WITHER : MobEffects.POISON, 100, 2));
    }
}
