// Stand-in for Minecraft: net.minecraft.core.DefaultedMappedRegistry, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A mapped registry that answers unknown names with its default entry once that is registered. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Identifier defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    @Override public Identifier getDefaultKey() { return defaultKey; }

    @Override public Identifier getKey(T value) { Identifier id = super.getKey(value); return id == null ? defaultKey : id; }

    @Override public T getValue(Identifier id) { T value = super.getValue(id); return value == null ? super.getValue(defaultKey) : value; }

    @Override public T getValue(ResourceKey<T> entryKey) { T value = super.getValue(entryKey); return value == null ? super.getValue(defaultKey) : value; }

    @Override public java.util.Optional<T> getOptional(Identifier id) { return java.util.Optional.ofNullable(super.getValue(id)); }

    @Override public java.util.Optional<T> getOptional(ResourceKey<T> entryKey) { return java.util.Optional.ofNullable(super.getValue(entryKey)); }

    @Override public int getId(T value) { int id = super.getId(value); return id == -1 ? super.getId(super.getValue(defaultKey)) : id; }

    @Override public T byId(int id) { T value = super.byId(id); return value == null ? super.getValue(defaultKey) : value; }
}
