// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.DamageEvents, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Damage to living entities: attack listeners run before armour, hurt listeners after; either may change or cancel it. */
public final class DamageEvents {
    private static final List<Consumer<DamageEvent>> ATTACK = new CopyOnWriteArrayList<>();
    private static final List<Consumer<DamageEvent>> HURT = new CopyOnWriteArrayList<>();

    private DamageEvents() {}

    public static void onAttack(Consumer<DamageEvent> listener) { ATTACK.add(listener); }

    public static void onHurt(Consumer<DamageEvent> listener) { HURT.add(listener); }

    /** Run by the host when the entity is attacked; the damage left, 0 when canceled. */
    public static float attacked(LivingEntity entity, DamageSource source, float amount) { return run(ATTACK, entity, source, amount); }

    /** Run by the host when the damage is about to be applied; the damage left, 0 when canceled. */
    public static float hurt(LivingEntity entity, DamageSource source, float amount) { return run(HURT, entity, source, amount); }

    private static float run(List<Consumer<DamageEvent>> listeners, LivingEntity entity, DamageSource source, float amount) {
        DamageEvent event = new DamageEvent(entity, source, amount);
        for (Consumer<DamageEvent> l : listeners) l.accept(event);
        return event.canceled ? 0 : event.amount;
    }

    public static final class DamageEvent {
        private final LivingEntity entity;
        private final DamageSource source;
        private float amount;
        private boolean canceled;

        DamageEvent(LivingEntity entity, DamageSource source, float amount) {
            this.entity = entity;
            this.source = source;
            this.amount = amount;
        }

        public LivingEntity entity() { return entity; }

        public DamageSource source() { return source; }

        public float amount() { return amount; }

        public void setAmount(float amount) { this.amount = amount; }

        public void cancel() { canceled = true; }

        public boolean isCanceled() { return canceled; }
    }
}
