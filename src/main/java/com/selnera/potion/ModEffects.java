/*
 * Registers the mod's status effects under the hbm namespace. Each field holds a deferred handle
 * whose supplier builds the effect when that supplier is invoked. effect() chooses HbmEffect for
 * entries with a Kind and a passive effect for entries without one, while radiation uses its own
 * class. Calling init() loads the class, which runs these static registrations.
 */
package com.selnera.potion;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatMobEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class ModEffects {

    private ModEffects() {
    }

    /**
     * Must be declared before REG and the effect fields, since static initializers run in textual
     * order and REG is built from this register.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "hbm");
    private static final Reg REG = Reg.of(EFFECTS);

    /**
     * Radiation is built from its own effect class instead of going through effect().
     */
    public static final RegistryObject<MobEffect> RADIATION = REG.register(Registries.MOB_EFFECT, "radiation",
            () -> new HbmEffectRadiation(MobEffectCategory.HARMFUL, 0x84C128));
    public static final RegistryObject<MobEffect> TAINT = effect("taint", MobEffectCategory.HARMFUL, 0x800080, HbmEffect.Kind.TAINT);
    public static final RegistryObject<MobEffect> BANG = effect("bang", MobEffectCategory.HARMFUL, 0x111111, HbmEffect.Kind.BANG);
    /**
     * A null kind yields a PassiveHbmEffect whose tick does nothing, as for mutation, radx,
     * stability and death.
     */
    public static final RegistryObject<MobEffect> MUTATION = effect("mutation", MobEffectCategory.BENEFICIAL, 0x800080, null);
    public static final RegistryObject<MobEffect> RADX = effect("radx", MobEffectCategory.BENEFICIAL, 0xBB4B00, null);
    public static final RegistryObject<MobEffect> LEAD = effect("lead", MobEffectCategory.HARMFUL, 0x767682, HbmEffect.Kind.LEAD);
    public static final RegistryObject<MobEffect> RADAWAY = effect("radaway", MobEffectCategory.BENEFICIAL, 0xBB4B00, HbmEffect.Kind.RADAWAY);
    public static final RegistryObject<MobEffect> TELEKINESIS = effect("telekinesis", MobEffectCategory.HARMFUL, 0x00F3FF, HbmEffect.Kind.TELEKINESIS);
    public static final RegistryObject<MobEffect> PHOSPHORUS = effect("phosphorus", MobEffectCategory.HARMFUL, 0xFFFF00, HbmEffect.Kind.PHOSPHORUS);
    public static final RegistryObject<MobEffect> STABILITY = effect("stability", MobEffectCategory.BENEFICIAL, 0xD0D0D0, null);
    /**
     * Although marked beneficial, its kind is scheduled never to tick, so the effect only holds
     * its slot for its duration.
     */
    public static final RegistryObject<MobEffect> POTION_SICKNESS = effect("potionsickness", MobEffectCategory.BENEFICIAL, 0xFF8080, HbmEffect.Kind.POTION_SICKNESS);
    public static final RegistryObject<MobEffect> DEATH = effect("death", MobEffectCategory.BENEFICIAL, 0x111111, null);

    private static RegistryObject<MobEffect> effect(String id, MobEffectCategory category, int color, HbmEffect.Kind kind) {
        // The lambda captures the arguments, so the effect object is constructed only when the
        // supplier is invoked, not when this field is initialized.
        return REG.register(Registries.MOB_EFFECT, id, () -> kind == null
                ? new PassiveHbmEffect(category, color)
                : new HbmEffect(category, color, kind));
    }

    /**
     * An effect with no behavior of its own: its tick returns true and changes nothing about the
     * entity.
     */
    private static final class PassiveHbmEffect extends CompatMobEffect {
        private PassiveHbmEffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        @Override
        protected boolean applyCompatEffectTick(LivingEntity entity, int amplifier) {
            return true;
        }
    }

    public static void init() {
        // Classloading registers the deferred effects.
    }
}
