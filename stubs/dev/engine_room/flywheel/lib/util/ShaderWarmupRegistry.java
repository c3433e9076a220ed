// Stand-in for Flywheel: dev.engine_room.flywheel.lib.util.ShaderWarmupRegistry, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.util;

import dev.engine_room.flywheel.api.instance.InstanceType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Instance types whose shaders are compiled ahead of their first use. */
public final class ShaderWarmupRegistry {
    private static final List<InstanceType<?>> TYPES = new CopyOnWriteArrayList<>();

    private ShaderWarmupRegistry() {
    }

    public static void register(InstanceType<?> type) {
        if (!TYPES.contains(type)) TYPES.add(type);
    }

    public static List<InstanceType<?>> types() {
        return List.copyOf(TYPES);
    }
}
