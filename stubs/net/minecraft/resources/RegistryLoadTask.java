// Stand-in for Minecraft: net.minecraft.resources.RegistryLoadTask, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

import java.util.Map;
import net.minecraft.core.Registry;

/** Loads one data registry and validates it. */
public class RegistryLoadTask<T> {
    private final Registry<T> registry;
    private final RegistryValidator<T> validator;

    public RegistryLoadTask(Registry<T> registry, RegistryValidator<T> validator) {
        this.registry = registry;
        this.validator = validator;
    }

    public Registry<T> registry() { return registry; }

    public void validateRegistry(Map<ResourceKey<?>, Exception> errors) { validator.validate(registry, errors); }
}
