// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Effects, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/** Status effects by holder or by registered effect object. */
public final class Effects {
    private Effects() {}

    public static Holder<MobEffect> speed() { return MobEffects.SPEED; }

    public static Holder<MobEffect> haste() { return MobEffects.HASTE; }

    public static Holder<MobEffect> strength() { return MobEffects.STRENGTH; }

    public static Holder<MobEffect> jumpBoost() { return MobEffects.JUMP_BOOST; }

    public static Holder<MobEffect> resistance() { return MobEffects.RESISTANCE; }

    public static MobEffectInstance instance(Holder<MobEffect> effect, int duration, int amplifier) {
        return new MobEffectInstance(effect, duration, amplifier);
    }

    public static MobEffectInstance instance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        return new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon);
    }

    /** The registered effect by id ("ns:path"); an unknown id throws. */
    public static MobEffectInstance instance(String id, int duration, int amplifier) {
        Holder<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown effect " + id));
        return new MobEffectInstance(effect, duration, amplifier);
    }

    /** effect: a holder or a registered MobEffect. */
    @SuppressWarnings("unchecked")
    public static void add(LivingEntity entity, Object effect, int duration, int amplifier) {
        Holder<MobEffect> holder = effect instanceof MobEffect e ? holder(e) : (Holder<MobEffect>) effect;
        entity.addEffect(new MobEffectInstance(holder, duration, amplifier));
    }

    public static void addRegistered(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        entity.addEffect(new MobEffectInstance(holder(effect), duration, amplifier));
    }

    public static @Nullable MobEffectInstance getRegistered(LivingEntity entity, MobEffect effect) { return entity.getEffect(holder(effect)); }

    public static void removeRegistered(LivingEntity entity, MobEffect effect) { entity.removeEffect(holder(effect)); }

    public static void clear(LivingEntity entity) { entity.removeAllEffects(); }

    public static void ignite(Entity entity, int seconds) { entity.igniteForSeconds(seconds); }

    /** The effect's registry id, "ns:path". */
    public static String id(MobEffectInstance instance) { return instance.getEffect().getRegisteredName(); }

    private static Holder<MobEffect> holder(MobEffect effect) { return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect); }
}
