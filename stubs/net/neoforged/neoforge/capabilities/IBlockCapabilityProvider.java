// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.IBlockCapabilityProvider, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class IBlockCapabilityProvider<T, U> {}
