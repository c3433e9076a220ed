/*
 * Mob effect that adds radiation to the affected entity once per second through HbmLivingProps.
 * The amount grows with the amplifier.
 */
package com.selnera.potion;

import com.selnera.capability.HbmLivingProps;

import dev.golem.core.world.CompatMobEffect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** Radiation sickness from within: adds amplifier + 1 RAD to the entity every second, past any armor. */
public final class HbmEffectRadiation extends CompatMobEffect {

    public HbmEffectRadiation(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    protected boolean shouldApplyTick(int duration, int amplifier) {
        // Applies when the remaining duration is a multiple of 20 ticks, that is, once per second.
        return duration % 20 == 0;
    }

    @Override
    protected boolean applyCompatEffectTick(LivingEntity entity, int amplifier) {
        // Server side only; amplifier 0 adds 1 and amplifier 2 adds 3.
        if (entity.level() instanceof ServerLevel) HbmLivingProps.incrementRadiation(entity, amplifier + 1);
        return true;
    }
}
