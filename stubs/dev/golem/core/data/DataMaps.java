// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.DataMaps, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.golem.core.hook.Hook;
import dev.golem.core.platform.Lifecycle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Values attached to registry entries by data: {@code data/<namespace>/data_maps/<folder>/<name>.json}
 * holds {@code "values"}, keyed by entry id or by {@code #tag}. The file bundled with the owner
 * class's mod is read first, then the server's data packs, when the server starts and each time
 * it reloads them.
 */
public final class DataMaps {

    private static final Logger LOG = LoggerFactory.getLogger(DataMaps.class);
    private static final List<DataMap<?, ?>> MAPS = new CopyOnWriteArrayList<>();

    private DataMaps() {}

    /** A map over a built-in registry. */
    public static <R, V> DataMap<R, V> map(Class<?> owner, String namespace, String name, String folder,
                                           Supplier<? extends Registry<R>> registry, Codec<V> codec) {
        return add(new DataMap<>(owner, namespace, name, folder, server -> registry.get(), codec));
    }

    /** A map over a registry the server loads from data, such as biomes. */
    public static <R, V> DataMap<R, V> dynamic(Class<?> owner, String namespace, String name, String folder,
                                               Supplier<? extends ResourceKey<? extends Registry<R>>> registry, Codec<V> codec) {
        return add(new DataMap<>(owner, namespace, name, folder,
                server -> server.registryAccess().lookupOrThrow(registry.get()), codec));
    }

    private static <R, V> DataMap<R, V> add(DataMap<R, V> map) {
        if (MAPS.isEmpty()) {
            Lifecycle.onServerStarted(DataMaps::load);
            Lifecycle.onDatapackReloaded(DataMaps::load);
        }
        MAPS.add(map);
        return map;
    }

    private static void load(MinecraftServer server) {
        for (DataMap<?, ?> map : MAPS) map.load(server);
    }

    /** One data map: its values by entry id and by tag, replaced on each load. */
    public static final class DataMap<R, V> {

        /** Told after each load. */
        public final Hook<Runnable> changed = Hook.notifying();

        private final Class<?> owner;
        private final String namespace;
        private final String name;
        private final String folder;
        private final Function<MinecraftServer, Registry<R>> registryOf;
        private final Codec<V> codec;
        private volatile Registry<R> registry;
        private volatile Map<String, V> byId = Map.of();
        private volatile List<Map.Entry<String, V>> byTag = List.of();

        DataMap(Class<?> owner, String namespace, String name, String folder,
                Function<MinecraftServer, Registry<R>> registryOf, Codec<V> codec) {
            this.owner = owner;
            this.namespace = namespace;
            this.name = name;
            this.folder = folder;
            this.registryOf = registryOf;
            this.codec = codec;
        }

        /** The value for {@code entry}: by its id, else by the first tag holding it; null when none. */
        public V get(R entry) {
            Registry<R> r = registry;
            if (r == null || entry == null) return null;
            Identifier id = r.getKey(entry);
            if (id != null) {
                V value = byId.get(id.toString());
                if (value != null) return value;
            }
            for (Map.Entry<String, V> e : byTag)
                if (r.wrapAsHolder(entry).is(TagKey.create(r.key(), Identifier.parse(e.getKey())))) return e.getValue();
            return null;
        }

        /** Values keyed by entry id. */
        public Map<String, V> byId() {
            return byId;
        }

        /** Values keyed by tag id, in file order. */
        public List<Map.Entry<String, V>> byTag() {
            return byTag;
        }

        void load(MinecraftServer server) {
            registry = registryOf.apply(server);
            Map<String, V> ids = new LinkedHashMap<>();
            Map<String, V> tags = new LinkedHashMap<>();
            String path = "data_maps/" + folder;
            URL bundled = owner.getResource("/data/" + namespace + "/" + path + "/" + name + ".json");
            if (bundled != null) {
                try (Reader reader = new InputStreamReader(bundled.openStream(), StandardCharsets.UTF_8)) {
                    read(JsonParser.parseReader(reader), ids, tags);
                } catch (Exception e) {
                    LOG.warn("Skipping bundled data map {}: {}", bundled, e.toString());
                }
            }
            JsonElement file = DataFiles.read(server, path).get(namespace + ":" + name);
            if (file != null) read(file, ids, tags);
            byId = Map.copyOf(ids);
            List<Map.Entry<String, V>> tagList = new ArrayList<>();
            for (Map.Entry<String, V> e : tags.entrySet()) tagList.add(new AbstractMap.SimpleImmutableEntry<>(e));
            byTag = List.copyOf(tagList);
            for (Runnable r : changed) r.run();
        }

        private void read(JsonElement file, Map<String, V> ids, Map<String, V> tags) {
            JsonObject values = file.getAsJsonObject().getAsJsonObject("values");
            if (values == null) return;
            for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                var parsed = codec.parse(JsonOps.INSTANCE, e.getValue()).result();
                if (parsed.isEmpty()) {
                    LOG.warn("Skipping {} in data map {}:{}", e.getKey(), namespace, name);
                    continue;
                }
                if (e.getKey().startsWith("#")) tags.put(e.getKey().substring(1), parsed.get());
                else ids.put(e.getKey(), parsed.get());
            }
        }
    }
}
