// Stand-in for NeoForge: net.neoforged.neoforge.registries.NewDatapackRegistryEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import org.jspecify.annotations.Nullable;

/** Fired on the mod bus to collect the registries loaded from data packs. */
public class NewDatapackRegistryEvent extends Event implements IModBusEvent {
    public record DataPackRegistryData<T>(ResourceKey<Registry<T>> key, Codec<T> codec, @Nullable Codec<T> networkCodec) {}

    private final List<DataPackRegistryData<?>> registries = new ArrayList<>();

    /** Declares a per-world registry; a null network codec keeps it on the server. */
    public <T> void worldRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, @Nullable Codec<T> networkCodec) {
        for (DataPackRegistryData<?> existing : registries) {
            if (existing.key().equals(key)) {
                throw new IllegalStateException("Registry " + key + " is already declared");
            }
        }
        registries.add(new DataPackRegistryData<>(key, codec, networkCodec));
    }

    public List<DataPackRegistryData<?>> getRegistries() {
        return Collections.unmodifiableList(registries);
    }
}
