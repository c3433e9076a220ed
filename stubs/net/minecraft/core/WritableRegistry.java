// Stand-in for Minecraft: net.minecraft.core.WritableRegistry, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry that takes new entries. */
public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    boolean isEmpty();
}
