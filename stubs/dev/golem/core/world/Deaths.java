// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Deaths, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Deaths of living entities: a death any allow-listener refuses does not happen. */
public final class Deaths {
    private static final List<BiPredicate<LivingEntity, DamageSource>> ALLOW = new CopyOnWriteArrayList<>();
    private static final List<BiConsumer<LivingEntity, DamageSource>> DEATH = new CopyOnWriteArrayList<>();
    private static boolean installed;

    private Deaths() {}

    /** Hooks the host's death callbacks; later calls do nothing. */
    public static void install() { installed = true; }

    public static void onAllowDeath(BiPredicate<LivingEntity, DamageSource> listener) { ALLOW.add(listener); }

    public static void onDeath(BiConsumer<LivingEntity, DamageSource> listener) { DEATH.add(listener); }

    /** Run by the host before the entity dies: whether it may. */
    public static boolean allowDeath(LivingEntity entity, DamageSource source) {
        if (!installed) return true;
        for (BiPredicate<LivingEntity, DamageSource> l : ALLOW) if (!l.test(entity, source)) return false;
        return true;
    }

    /** Run by the host when the entity died. */
    public static void died(LivingEntity entity, DamageSource source) {
        if (installed) DEATH.forEach(l -> l.accept(entity, source));
    }
}
