// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatMobEffect, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** A status effect with the same tick hooks on every host. */
public abstract class CompatMobEffect extends MobEffect {
    protected CompatMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return applyCompatEffectTick(entity, amplifier); }

    /** false removes the effect. */
    protected abstract boolean applyCompatEffectTick(LivingEntity entity, int amplifier);

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return shouldApplyTick(duration, amplifier); }

    protected boolean shouldApplyTick(int duration, int amplifier) { return true; }
}
