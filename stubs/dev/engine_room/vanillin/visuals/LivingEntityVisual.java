// Stand-in for Flywheel: dev.engine_room.vanillin.visuals.LivingEntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.vanillin.visuals;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Instanced drawing of living entities. */
public final class LivingEntityVisual {
    private LivingEntityVisual() {
    }

    /** Which living entities are left to the vanilla renderer. */
    public static final class Config {
        private final Set<EntityType<?>> vanillaTypes = ConcurrentHashMap.newKeySet();

        public void leaveToVanilla(EntityType<?> type) {
            vanillaTypes.add(type);
        }

        public boolean vanillaHandles(LivingEntity entity) {
            return vanillaTypes.contains(entity.getType());
        }
    }
}
