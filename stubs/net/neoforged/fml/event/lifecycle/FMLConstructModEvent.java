// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLConstructModEvent, which no registry serves. Only what the mod calls.
package net.neoforged.fml.event.lifecycle;

/** Fired on the mod bus right after the mod's constructor ran. */
public class FMLConstructModEvent extends ParallelDispatchEvent {}
