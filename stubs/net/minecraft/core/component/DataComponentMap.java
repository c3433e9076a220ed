// Stand-in for Minecraft: net.minecraft.core.component.DataComponentMap, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** A set of component values by type. */
public interface DataComponentMap extends Iterable<TypedDataComponent<?>>, DataComponentGetter {
    DataComponentMap EMPTY = new Simple(Map.of());

    Set<DataComponentType<?>> keySet();

    static Builder builder() { return new Builder(); }

    /**
     * This stub copies both maps into one new map when called, so later changes to either source
     * are not seen. Minecraft's composite is instead a live view that reads the override first and
     * falls back to the prototype.
     */
    static DataComponentMap composite(DataComponentMap prototype, DataComponentMap overrides) {
        Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();
        prototype.forEach(c -> map.put(c.type(), c.value()));
        overrides.forEach(c -> map.put(c.type(), c.value()));
        return new Simple(map);
    }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default int size() { return keySet().size(); }

    default boolean isEmpty() { return size() == 0; }

    default Stream<TypedDataComponent<?>> stream() { return StreamSupport.stream(spliterator(), false); }

    @Override
    default Iterator<TypedDataComponent<?>> iterator() {
        return keySet().stream().<TypedDataComponent<?>>map(type -> TypedDataComponent.of(type, get(type))).iterator();
    }

    default DataComponentMap filter(Predicate<DataComponentType<?>> predicate) {
        Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();
        forEach(c -> { if (predicate.test(c.type())) map.put(c.type(), c.value()); });
        return new Simple(map);
    }

    /** Collects component values. */
    class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value != null) map.put(type, value); else map.remove(type);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            other.forEach(c -> map.put(c.type(), c.value()));
            return this;
        }

        public DataComponentMap build() { return map.isEmpty() ? EMPTY : new Simple(new IdentityHashMap<>(map)); }
    }

    /** A fixed map of values. */
    record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
        @SuppressWarnings("unchecked")
        @Override public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }

        @Override public Set<DataComponentType<?>> keySet() { return Collections.unmodifiableSet(map.keySet()); }

        @Override public boolean equals(Object o) { return o instanceof Simple other && DataComponentPatch.sameValues(map, other.map); }

        @Override public int hashCode() { return DataComponentPatch.valueHash(map); }

        @Override public String toString() { return map.toString(); }
    }
}
