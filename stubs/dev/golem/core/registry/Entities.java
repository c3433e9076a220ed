// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Entities, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Entity type building and spawning. */
public final class Entities {

    private Entities() {}

    /** Builds the type under its registry key. */
    public static <E extends Entity> EntityType<E> build(EntityType.Builder<E> builder, ResourceKey<EntityType<?>> key) {
        return builder.build(key);
    }

    /** The type drops no loot table. */
    public static <E extends Entity> EntityType.Builder<E> noLoot(EntityType.Builder<E> builder) {
        return builder.noLootTable();
    }

    /**
     * The server sends the entity's motion to clients as it changes. Entity tracking is the wire's
     * part, which the host leaves out, so the builder is unchanged.
     */
    public static <E extends Entity> EntityType.Builder<E> trackDeltas(EntityType.Builder<E> builder) {
        return builder;
    }

    public static <E extends Entity> EntityType.Builder<E> eyeHeight(EntityType.Builder<E> builder, float height) {
        return builder.eyeHeight(height);
    }

    /** A new entity of the type in the level, or null when the type cannot be created there. */
    public static <E extends Entity> E create(EntityType<E> type, Level level, EntitySpawnReason reason) {
        return type.create(level, reason);
    }

    /** A new entity spawned by a trigger, such as a trap. */
    public static <E extends Entity> E createTriggered(EntityType<E> type, ServerLevel level) {
        return create(type, level, EntitySpawnReason.TRIGGERED);
    }
}
