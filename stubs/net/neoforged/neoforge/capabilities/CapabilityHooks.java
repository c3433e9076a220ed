// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.CapabilityHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class CapabilityHooks {}
