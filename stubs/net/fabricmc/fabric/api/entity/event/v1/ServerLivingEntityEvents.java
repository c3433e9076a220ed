// Stand-in for Fabric: net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Events of living entities taking damage and dying on the server. */
public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    /** Any listener answering false cancels the damage. */
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class,
            callbacks -> (entity, source, amount) -> {
                for (AllowDamage callback : callbacks) {
                    if (!callback.allowDamage(entity, source, amount)) return false;
                }
                return true;
            });

    /** Any listener answering false keeps the entity alive. */
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class,
            callbacks -> (entity, source, amount) -> {
                for (AllowDeath callback : callbacks) {
                    if (!callback.allowDeath(entity, source, amount)) return false;
                }
                return true;
            });

    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class,
            callbacks -> (entity, source) -> {
                for (AfterDeath callback : callbacks) callback.afterDeath(entity, source);
            });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource damageSource, float damageAmount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }
}
