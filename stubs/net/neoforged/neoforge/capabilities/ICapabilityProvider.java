// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ICapabilityProvider, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class ICapabilityProvider<T, U, V> {}
