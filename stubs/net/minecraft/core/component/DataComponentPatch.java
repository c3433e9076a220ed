// Stand-in for Minecraft: net.minecraft.core.component.DataComponentPatch, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** Changes to a prototype's components: values set, or types removed. */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public <T> DataResult<T> encode(DataComponentPatch input, DynamicOps<T> ops, T prefix) {
            RecordBuilder<T> builder = ops.mapBuilder();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : input.map.entrySet()) {
                DataComponentType type = e.getKey();
                if (type.isTransient()) continue;
                String name = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                if (e.getValue().isPresent()) builder.add(name, type.codecOrThrow().encodeStart(ops, e.getValue().get()));
                else builder.add("!" + name, ops.emptyMap());
            }
            return builder.build(prefix);
        }

        @Override public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();
                for (Pair<T, T> e : entries.toList()) {
                    DataResult<String> key = ops.getStringValue(e.getFirst());
                    if (key.isError()) return DataResult.error(() -> "Component key is no string: " + e.getFirst());
                    String name = key.getOrThrow();
                    boolean removed = name.startsWith("!");
                    Identifier id = Identifier.tryParse(removed ? name.substring(1) : name);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                    if (type == null) return DataResult.error(() -> "Unknown component type: " + name);
                    if (removed) { map.put(type, Optional.empty()); continue; }
                    DataResult<?> value = type.codecOrThrow().parse(ops, e.getSecond());
                    if (value.isError()) return DataResult.error(() -> "Bad value of " + name + ": " + value.error().orElseThrow().message());
                    map.put(type, Optional.of(value.getOrThrow()));
                }
                return DataResult.success(Pair.of(new DataComponentPatch(map), ops.empty()));
            });
        }
    };
    /**
     * The wire layout differs from the game's. Here one count comes first, then each type with a
     * presence flag and, when the flag is set, its value. The game writes the count of set values
     * and the count of removed types first, then the set entries, then the removed types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        buf.writeVarInt(patch.map.size());
        patch.map.forEach((type, value) -> {
            DataComponentType.STREAM_CODEC.encode(buf, type);
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
        });
    }, buf -> {
        int size = buf.readVarInt();
        Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();
        for (int i = 0; i < size; i++) {
            DataComponentType<?> type = DataComponentType.STREAM_CODEC.decode(buf);
            map.put(type, buf.readBoolean() ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
        }
        return new DataComponentPatch(map);
    });

    /**
     * Public in this stub, while the game declares the map package-private, so code outside this
     * package cannot reach it there.
     */
    public final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static Builder builder() { return new Builder(); }

    /** The change made to a type: a value set, empty when removed, null when untouched. */
    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) { return (Optional<? extends T>) map.get(type); }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableMap(map).entrySet(); }

    public int size() { return map.size(); }

    public boolean isEmpty() { return map.isEmpty(); }

    public DataComponentPatch forget(Predicate<DataComponentType<?>> predicate) {
        Map<DataComponentType<?>, Optional<?>> out = new IdentityHashMap<>(map);
        out.keySet().removeIf(predicate);
        return out.isEmpty() ? EMPTY : new DataComponentPatch(out);
    }

    public SplitResult split() {
        DataComponentMap.Builder added = DataComponentMap.builder();
        Set<DataComponentType<?>> removed = Collections.newSetFromMap(new IdentityHashMap<>());
        map.forEach((type, value) -> {
            if (value.isPresent()) put(added, type, value.get()); else removed.add(type);
        });
        return new SplitResult(added.build(), removed);
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) { builder.set(type, (T) value); }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentPatch p && sameValues(map, p.map); }

    @Override
    public int hashCode() { return valueHash(map); }

    /** Whether two maps keyed by component type hold equal values for the same types. */
    static boolean sameValues(java.util.Map<?, ?> a, java.util.Map<?, ?> b) {
        if (a.size() != b.size()) return false;
        for (java.util.Map.Entry<?, ?> e : a.entrySet()) {
            if (!b.containsKey(e.getKey()) || !java.util.Objects.equals(e.getValue(), b.get(e.getKey()))) return false;
        }
        return true;
    }

    static int valueHash(java.util.Map<?, ?> map) {
        int hash = 0;
        for (java.util.Map.Entry<?, ?> e : map.entrySet()) hash += System.identityHashCode(e.getKey()) ^ java.util.Objects.hashCode(e.getValue());
        return hash;
    }

    /**
     * The text differs from the game's, which lists each set value after its type and each removed
     * type with a leading "!" inside braces. Here "Patch" is followed by the map, with its values
     * wrapped in Optional.
     */
    @Override
    public String toString() { return "Patch" + map; }

    public record SplitResult(DataComponentMap added, Set<DataComponentType<?>> removed) {}

    /** Collects changes. */
    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public <T> Builder set(TypedDataComponent<T> component) { return set(component.type(), component.value()); }

        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new IdentityHashMap<>(map)); }
    }
}
