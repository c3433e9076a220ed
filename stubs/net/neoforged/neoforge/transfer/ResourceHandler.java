// Stand-in for NeoForge: net.neoforged.neoforge.transfer.ResourceHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer;

public interface ResourceHandler<T> {}
