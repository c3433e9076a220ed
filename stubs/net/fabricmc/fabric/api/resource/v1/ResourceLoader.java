// Stand-in for Fabric: net.fabricmc.fabric.api.resource.v1.ResourceLoader, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/** The reload listeners of one pack type, and the built-in packs mods ship. */
public class ResourceLoader {
    public record BuiltinPack(Identifier id, ModContainer container, Component displayName, PackActivationType activationType) {}

    private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);
    private static final List<BuiltinPack> BUILTIN_PACKS = new ArrayList<>();

    private final Map<Identifier, ResourceManagerReloadListener> listeners = new LinkedHashMap<>();

    protected ResourceLoader() {}

    public static synchronized ResourceLoader get(PackType type) {
        return LOADERS.computeIfAbsent(type, t -> t == PackType.SERVER_DATA ? DataResourceLoader.get() : new ResourceLoader());
    }

    /** Adds a listener run on every resource reload, in the order added. */
    public void registerReloadListener(Identifier id, ResourceManagerReloadListener listener) {
        if (listeners.putIfAbsent(id, listener) != null) {
            throw new IllegalStateException("Reload listener " + id + " is already registered");
        }
    }

    public Map<Identifier, ResourceManagerReloadListener> getReloadListeners() {
        return Collections.unmodifiableMap(listeners);
    }

    /**
     * Adds the pack {@code id} shipped inside {@code container}; answers whether it was added. The
     * containers of this loader carry no files, so a pack counts as present once its mod is loaded.
     */
    public static synchronized boolean registerBuiltinPack(Identifier id, ModContainer container, Component displayName,
            PackActivationType activationType) {
        for (BuiltinPack pack : BUILTIN_PACKS) {
            if (pack.id().equals(id)) {
                return false;
            }
        }
        BUILTIN_PACKS.add(new BuiltinPack(id, container, displayName, activationType));
        return true;
    }

    public static synchronized List<BuiltinPack> getBuiltinPacks() {
        return List.copyOf(BUILTIN_PACKS);
    }
}
