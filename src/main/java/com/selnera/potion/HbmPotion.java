/*
 * Gives the radiation and lead effects as holders by wrapping ModEffects' values in the built-in
 * effect registry.
 */
package com.selnera.potion;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;

/** The mod's effects as holders, for building effect instances. */
public final class HbmPotion {
    private HbmPotion() {
    }

    public static Holder<MobEffect> radiation() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModEffects.RADIATION.get());
    }

    public static Holder<MobEffect> lead() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModEffects.LEAD.get());
    }
}
