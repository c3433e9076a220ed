// Stand-in for Fabric: net.fabricmc.loader.impl.FabricLoaderImpl, which no registry serves. Only what the mod calls.
package net.fabricmc.loader.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/** The loader's state, filled by the launcher before any entrypoint runs. */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private record Mod(String id, String version) implements ModContainer, ModMetadata {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return id; }
        @Override public String getVersion() { return version; }
    }

    private EnvType environmentType = EnvType.SERVER;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<Object>> entrypoints = new LinkedHashMap<>();
    private final Map<String, Object> made = new LinkedHashMap<>();

    private FabricLoaderImpl() {}

    public void setEnvironmentType(EnvType environmentType) {
        this.environmentType = environmentType;
    }

    public ModContainer addMod(String id, String version) {
        ModContainer mod = new Mod(id, version);
        mods.put(id, mod);
        return mod;
    }

    /** Declares an entrypoint object under {@code key}, as a mod's metadata would. */
    public void addEntrypoint(String key, Object entrypoint) {
        entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(entrypoint);
    }

    /**
     * Declares an entrypoint class under {@code key}, as a mod's {@code fabric.mod.json} does; it is made
     * from the game's class loader (the thread's context loader) when first asked for, once per class.
     */
    public void declareEntrypoint(String key, String className) {
        entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(new Declared(className));
    }

    private record Declared(String className) {}

    private synchronized Object make(Declared declared) {
        Object made = this.made.get(declared.className());
        if (made == null) {
            try {
                made = Class.forName(declared.className(), true, Thread.currentThread().getContextClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make entrypoint " + declared.className(), e);
            }
            this.made.put(declared.className(), made);
        }
        return made;
    }

    @Override
    public EnvType getEnvironmentType() {
        return environmentType;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object entry : entrypoints.getOrDefault(key, List.of())) {
            Object entrypoint = entry instanceof Declared declared ? make(declared) : entry;
            if (!type.isInstance(entrypoint)) {
                throw new IllegalStateException("Entrypoint " + entrypoint + " of " + key + " is no " + type.getName());
            }
            out.add(type.cast(entrypoint));
        }
        return out;
    }
}
