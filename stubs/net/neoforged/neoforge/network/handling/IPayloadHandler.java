// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.handling;

public class IPayloadHandler<T> {}
