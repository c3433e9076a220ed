/*
 * Builds mob effect instances marked to be kept out of cloud effects: local creates a
 * MobEffectInstance and flags it through hbm$excludeFromCloud before returning it.
 */
package com.selnera.potion;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.jspecify.annotations.Nullable;

public interface CloudEffect {
    static MobEffectInstance local(Holder<MobEffect> component, int duration, int amplifier) {
        MobEffectInstance effect = new MobEffectInstance(component, duration, amplifier);
        effect.hbm$excludeFromCloud();
        return effect;
    }

    void hbm$excludeFromCloud();
    @Nullable MobEffectInstance hbm$cloudEffect();
}
