// Stand-in for NeoForge: net.neoforged.fml.event.IModBusEvent, which no registry serves. Only what the mod calls.
package net.neoforged.fml.event;

/** Marks events that are posted on a mod's own bus rather than the game bus. */
public interface IModBusEvent {}
