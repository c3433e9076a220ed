// Stand-in for Minecraft: net.minecraft.core.registries.codec.RegistryCodecs, which no registry serves. Only what the mod calls.
package net.minecraft.core.registries.codec;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Codecs of registry entries by name: one entry, or a set written as "#tag", one name or a list of names. */
public final class RegistryCodecs {
    private RegistryCodecs() {}

    public static <E> Codec<Holder<E>> holder(ResourceKey<? extends Registry<E>> registry) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
                return input.unwrapKey().map(k -> Identifier.CODEC.encode(k.identifier(), ops, prefix))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + registry + ": " + input));
            }

            @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
                return Identifier.CODEC.decode(ops, input).flatMap(p -> lookup(ops, registry).flatMap(getter -> getter.get(ResourceKey.create(registry, p.getFirst()))
                        .<DataResult<Holder<E>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element in " + registry + ": " + p.getFirst())))
                        .map(h -> Pair.of(h, p.getSecond())));
            }
        };
    }

    public static <E> Codec<HolderSet<E>> holderSet(ResourceKey<? extends Registry<E>> registry) {
        Codec<Holder<E>> single = holder(registry);
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(HolderSet<E> input, DynamicOps<T> ops, T prefix) {
                Optional<TagKey<E>> tag = input.unwrapKey();
                if (tag.isPresent()) return Codec.STRING.encode("#" + tag.get().location(), ops, prefix);
                return single.listOf().encode(input.contents(), ops, prefix);
            }

            @Override public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                Optional<String> text = ops.getStringValue(input).result();
                if (text.isPresent() && text.get().startsWith("#")) {
                    return Identifier.read(text.get().substring(1)).flatMap(id -> lookup(ops, registry)
                            .map(getter -> Pair.of((HolderSet<E>) getter.getOrThrow(TagKey.create(registry, id)), ops.empty())));
                }
                DataResult<List<Holder<E>>> list = text.isPresent() ? single.parse(ops, input).map(List::of) : single.listOf().parse(ops, input);
                return list.map(l -> Pair.of(HolderSet.direct(new ArrayList<>(l)), ops.empty()));
            }
        };
    }

    /** The registry as the ops know it, else the built-in one. */
    static <T, E> DataResult<HolderGetter<E>> lookup(DynamicOps<T> ops, ResourceKey<? extends Registry<E>> registry) {
        return RegistryOps.<T, E>getter(ops, registry).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry: " + registry));
    }
}
