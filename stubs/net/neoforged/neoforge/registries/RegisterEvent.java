// Stand-in for NeoForge: net.neoforged.neoforge.registries.RegisterEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import org.jspecify.annotations.Nullable;

/**
 * Fired on the mod bus once per registry. {@link #register} fills the registry the event was made
 * for and binds the value to its key, so {@link DeferredHolder}s of that key resolve.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private static final Map<ResourceKey<?>, Object> VALUES = new ConcurrentHashMap<>();
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<?>> registryKey;
    private final @Nullable Registry<?> registry;

    /** {@code registry} is the registry to fill; null records the values only. */
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, @Nullable Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
        if (registry != null) {
            REGISTRIES.put(registryKey, registry);
        }
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public @Nullable Registry<?> getRegistry() {
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key.equals(registryKey) ? (Registry<T>) registry : null;
    }

    /** Registers the supplied value when this event is for {@code registryKey}; ignored otherwise. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Identifier name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(this.registryKey)) {
            return;
        }
        ResourceKey<T> key = ResourceKey.create(registryKey, name);
        if (VALUES.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + name + " in " + registryKey);
        }
        T value = valueSupplier.get();
        if (registry != null) {
            Registry.register((Registry<T>) registry, name, value);
        }
        VALUES.put(key, value);
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
        if (registryKey.equals(this.registryKey)) {
            consumer.accept((name, value) -> register(registryKey, name, () -> value));
        }
    }

    /** The value registered under {@code key}, or null before its registry event. */
    static @Nullable Object lookup(ResourceKey<?> key) {
        return VALUES.get(key);
    }

    /** The registry the entry {@code key} was registered into, or null. */
    @SuppressWarnings("unchecked")
    static <T> @Nullable Registry<T> registryOf(ResourceKey<T> key) {
        return (Registry<T>) REGISTRIES.get(key.registryKey());
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(Identifier name, T value);
    }
}
