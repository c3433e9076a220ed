// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.BlockCapabilityCache, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class BlockCapabilityCache<T, U> {}
