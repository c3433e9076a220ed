package com.selnera.potion;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** Marks an effect instance that cures (milk, medicine) are to leave in place. */
public class UncurableEffectInstance extends MobEffectInstance {

    public UncurableEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        super(effect, duration, amplifier);
    }
}
