// Stand-in for Fabric: net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.conditions.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** The registered kinds of resource conditions. */
public final class ResourceConditions {
    private static final Map<Identifier, ResourceConditionType<?>> TYPES = new ConcurrentHashMap<>();

    private ResourceConditions() {}

    public static void register(ResourceConditionType<?> type) {
        if (TYPES.putIfAbsent(type.id(), type) != null) {
            throw new IllegalArgumentException("Condition type " + type.id() + " is already registered");
        }
    }

    public static @Nullable ResourceConditionType<?> getConditionType(Identifier id) {
        return TYPES.get(id);
    }
}
