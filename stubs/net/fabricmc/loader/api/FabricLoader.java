// Stand-in for Fabric: net.fabricmc.loader.api.FabricLoader, which no registry serves. Only what the mod calls.
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/** The running loader: its side, the loaded mods and their entrypoints. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    EnvType getEnvironmentType();

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    /** The entrypoints declared under {@code key} that are of {@code type}, in declaration order. */
    <T> List<T> getEntrypoints(String key, Class<T> type);

    /** Calls {@code invoker} with each entrypoint declared under {@code key}. */
    default <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        for (T entrypoint : getEntrypoints(key, type)) {
            invoker.accept(entrypoint);
        }
    }
}
