// Stand-in for Minecraft: net.minecraft.core.component.DataComponentInitializers, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;

/** Extra default components per registry entry, added when the entry's components are built. */
public final class DataComponentInitializers {
    private final Map<ResourceKey<?>, List<Initializer<?>>> initializers = new LinkedHashMap<>();

    public synchronized <T> void add(ResourceKey<T> key, Initializer<T> initializer) {
        initializers.computeIfAbsent(key, k -> new ArrayList<>()).add(initializer);
    }

    /** Runs the initializers of an entry into a builder of its default components. */
    @SuppressWarnings("unchecked")
    public synchronized <T> void apply(ResourceKey<T> key, DataComponentMap.Builder components, HolderLookup.Provider context) {
        for (Initializer<?> initializer : initializers.getOrDefault(key, List.of())) ((Initializer<T>) initializer).run(components, context, key);
    }

    @FunctionalInterface
    public interface Initializer<T> {
        void run(DataComponentMap.Builder components, HolderLookup.Provider context, ResourceKey<T> key);
    }
}
