// Stand-in for Minecraft: net.minecraft.resources.RegistryFileCodec, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.codec.RegistryCodecs;

/** A registry entry written by name, or (for a value not in the registry) in full. */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final Codec<Holder<E>> byName;
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        this.byName = RegistryCodecs.holder(registryKey);
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) { return new RegistryFileCodec<>(registryKey, elementCodec); }

    @Override
    public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        return input.kind() == Holder.Kind.REFERENCE ? byName.encode(input, ops, prefix) : elementCodec.encode(input.value(), ops, prefix);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        if (ops.getStringValue(input).isSuccess()) return byName.decode(ops, input);
        return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::direct));
    }
}
