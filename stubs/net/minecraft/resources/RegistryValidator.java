// Stand-in for Minecraft: net.minecraft.resources.RegistryValidator, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

import java.util.Map;
import net.minecraft.core.Registry;

/** Checks a loaded registry; problems go into the error map by key. */
@FunctionalInterface
public interface RegistryValidator<T> {
    RegistryValidator<?> NONE = (registry, errors) -> {};

    void validate(Registry<T> registry, Map<ResourceKey<?>, Exception> errors);
}
