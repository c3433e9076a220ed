// Stand-in for Fabric: net.fabricmc.fabric.api.resource.v1.DataResourceLoader, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/** The server data loader; its listeners may be built from the registries of the reload. */
public class DataResourceLoader extends ResourceLoader {
    private static final DataResourceLoader INSTANCE = new DataResourceLoader();

    private final Map<Identifier, Function<HolderLookup.Provider, ? extends ResourceManagerReloadListener>> factories = new LinkedHashMap<>();

    private DataResourceLoader() {}

    public static DataResourceLoader get() {
        return INSTANCE;
    }

    /** Adds a listener built, at every reload, from the registries of that reload. */
    public void registerReloadListener(Identifier id, Function<HolderLookup.Provider, ? extends ResourceManagerReloadListener> factory) {
        if (factories.putIfAbsent(id, factory) != null) {
            throw new IllegalStateException("Reload listener " + id + " is already registered");
        }
    }

    public Map<Identifier, Function<HolderLookup.Provider, ? extends ResourceManagerReloadListener>> getReloadListenerFactories() {
        return Collections.unmodifiableMap(factories);
    }
}
