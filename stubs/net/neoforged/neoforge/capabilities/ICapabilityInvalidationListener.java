// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

/** Told when the capabilities at a position may have changed; stays registered while it returns true. */
@FunctionalInterface
public interface ICapabilityInvalidationListener {
    boolean onInvalidate();
}
