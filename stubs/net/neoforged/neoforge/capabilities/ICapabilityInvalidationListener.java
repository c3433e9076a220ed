// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class ICapabilityInvalidationListener {}
