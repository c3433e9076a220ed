// Stand-in for Minecraft: net.minecraft.core.RegistryAccess, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

/** The registries a level or server knows, by key. */
public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(Map.of()).freeze();

    @Override
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return registries().map(RegistryEntry::key); }

    /**
     * Freezing here only copies the registries into a new fixed access and leaves each registry
     * itself unchanged, while Minecraft's freeze also freezes every registry it holds.
     */
    default Frozen freeze() {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> map = new LinkedHashMap<>();
        registries().forEach(e -> map.put(e.key(), e.value()));
        return new ImmutableRegistryAccess(map).freeze();
    }

    /** Every registry held by a registry of registries (such as the built-in root). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            @SuppressWarnings("unchecked")
            @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) ((Registry<Registry<?>>) registries).getValue(key.identifier()));
            }

            @Override public Stream<RegistryEntry<?>> registries() { return registries.stream().map(RegistryEntry::of); }

            @Override public Frozen freeze() { return this; }
        };
    }

    /** A registry access that cannot take new registries. */
    interface Frozen extends RegistryAccess {}

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        static <T> RegistryEntry<T> of(Registry<T> registry) { return new RegistryEntry<>(registry.key(), registry); }
    }

    /** A fixed set of registries. */
    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries;

        public ImmutableRegistryAccess(java.util.List<? extends Registry<?>> registries) {
            this.registries = new LinkedHashMap<>();
            registries.forEach(r -> this.registries.put(r.key(), r));
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) { this.registries = Map.copyOf(registries); }

        public ImmutableRegistryAccess(Stream<RegistryEntry<?>> registries) {
            this.registries = new LinkedHashMap<>();
            registries.forEach(e -> this.registries.put(e.key(), e.value()));
        }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        @Override public Stream<RegistryEntry<?>> registries() { return registries.values().stream().map(RegistryEntry::of); }

        @Override public Frozen freeze() {
            ImmutableRegistryAccess self = this;
            return new Frozen() {
                @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return self.lookup(key); }
                @Override public Stream<RegistryEntry<?>> registries() { return self.registries(); }
                @Override public Frozen freeze() { return this; }
            };
        }
    }
}
