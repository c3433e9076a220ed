// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.RegistryObject, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** An entry declared in a {@link DeferredRegister}; it resolves once the loader has registered it. */
public class RegistryObject<T> implements Supplier<T> {

    private final DeferredRegister<?> owner;
    private final String name;
    private Supplier<? extends T> value;

    RegistryObject(DeferredRegister<?> owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    /** The registered value; fails while the loader has not registered it yet. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException(getId() + " is not registered yet");
        return value.get();
    }

    public Identifier getId() {
        return Identifier.fromNamespaceAndPath(owner.namespace(), name);
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.create((ResourceKey<? extends Registry<T>>) (ResourceKey<?>) owner.registryKey(), getId());
    }

    void bind(Supplier<? extends T> value) {
        this.value = value;
    }

    String name() {
        return name;
    }

    @Override
    public String toString() {
        return owner.namespace() + ":" + name;
    }
}
