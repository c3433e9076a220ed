// Stand-in for Minecraft: net.minecraft.core.HolderLookup, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A getter that can also list its entries and tags. */
public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();

    Stream<HolderSet.Named<T>> listTags();

    default Stream<ResourceKey<T>> listElementIds() { return listElements().map(Holder.Reference::key); }

    default Stream<TagKey<T>> listTagIds() { return listTags().map(HolderSet.Named::key); }

    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    /** The lookups of a set of registries. */
    interface Provider extends HolderGetter.Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys();

        @Override
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        @Override
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.identifier() + " not found"));
        }

        default Stream<RegistryLookup<?>> listRegistries() { return listRegistryKeys().map(k -> (RegistryLookup<?>) lookupOrThrow(k)); }

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }

        static Provider create(Stream<RegistryLookup<?>> lookups) {
            List<RegistryLookup<?>> list = lookups.toList();
            return new Provider() {
                @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return list.stream().map(RegistryLookup::key); }

                @SuppressWarnings("unchecked")
                @Override public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    // A registry key given twice resolves to its first lookup here; the game's
                    // Provider.create collects the lookups into a map keyed by registry, which
                    // throws on a duplicate key.
                    return list.stream().filter(l -> l.key().equals(key)).findFirst().map(l -> (RegistryLookup<T>) l);
                }
            };
        }
    }
}
