// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ICapabilityProvider, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import org.jspecify.annotations.Nullable;

/** Answers capability {@code T} of an object of type {@code O} in context {@code C}. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable T getCapability(O object, C context);
}
