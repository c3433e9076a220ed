// Stand-in for Minecraft: net.minecraft.resources.RegistryOps, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

import com.mojang.serialization.DelegatingOps;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

/** Ops that also know the registries, so codecs can look entries up. */
public class RegistryOps<T> extends DelegatingOps<T> {
    private final HolderLookup.Provider lookupProvider;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        super(delegate);
        this.lookupProvider = lookupProvider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(delegate instanceof RegistryOps<T> ops ? ops.delegate : delegate, lookupProvider);
    }

    public HolderLookup.Provider lookupProvider() { return lookupProvider; }

    public <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return lookupProvider.lookup(registryKey).map(l -> (HolderGetter<E>) l);
    }

    public <U> RegistryOps<U> withParent(DynamicOps<U> parent) { return parent == delegate ? (RegistryOps<U>) this : create(parent, lookupProvider); }

    /** The getter of a registry as the ops know it, else the built-in one. */
    public static <T, E> Optional<HolderGetter<E>> getter(DynamicOps<T> ops, ResourceKey<? extends Registry<? extends E>> registryKey) {
        if (ops instanceof RegistryOps<T> registryOps) {
            Optional<HolderGetter<E>> getter = registryOps.getter(registryKey);
            if (getter.isPresent()) return getter;
        }
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).lookup(registryKey).map(r -> (HolderGetter<E>) r);
    }

    @Override
    public String toString() { return "RegistryOps[" + delegate + "]"; }
}
