/*
 * A modeled helmet that acts as a flat damage threshold of 2 against hits that do not bypass
 * armor. handleDamage lowers such hits by 2, down to zero, and handleAttack cancels those of 2 or
 * less outright with a breaking sound. The tooltip shows the same +2 DT, and tickDropped discards
 * dropped hats.
 */
package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.DamageEvents;
import dev.golem.core.world.GolemArmorMaterial;
import dev.golem.core.world.Sounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ArmorHat extends ArmorModel implements IAttackHandler, IDamageHandler {
    public ArmorHat(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
        super(mat, slot, prop, "nossy_hat");
    }

    /**
     * Discards the entity only if it holds an ArmorHat, so callers may pass any dropped item.
     */
    public static void tickDropped(ItemEntity entity) {
        if (entity.getItem().getItem() instanceof ArmorHat) entity.discard();
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flags) {
        tooltip.add(Component.literal("+2 DT").withStyle(ChatFormatting.BLUE));
    }

    @Override
    public void handleDamage(DamageEvents.DamageEvent event, ItemStack armor) {
        // Armor-bypassing damage passes at full strength.
        if (event.source().is(DamageTypeTags.BYPASSES_ARMOR)) return;
        // A 5-point hit becomes 3; a 1.5-point hit gives -0.5 and is clamped to 0.
        float amount = event.amount() - 2;
        event.setAmount(Math.max(amount, 0));
    }

    @Override
    public void handleAttack(final DamageEvents.DamageEvent event, ItemStack armor) {
        if (event.source().is(DamageTypeTags.BYPASSES_ARMOR)) return;
        // The sound plays at volume 5 with pitch from 1.0 up to 1.5, since nextFloat is below 1.
        if (event.amount() <= 2) {
            LivingEntity e = event.entity();
            e.level().playSound(null, e.getX(), e.getY(), e.getZ(), Sounds.minecraft("entity.item.break"), SoundSource.PLAYERS, 5F, 1F + e.getRandom().nextFloat() * 0.5F);
            // Cancelling the event makes the hit do nothing, rather than passing it on to be
            // reduced to zero.
            event.cancel();
        }
    }
}
