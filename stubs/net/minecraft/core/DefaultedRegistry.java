// Stand-in for Minecraft: net.minecraft.core.DefaultedRegistry, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

/** A registry that answers unknown names and values with its default entry. */
public interface DefaultedRegistry<T> extends Registry<T> {
    Identifier getDefaultKey();
}
