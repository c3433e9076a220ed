// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, which no registry serves. Only what the mod calls.
package net.neoforged.fml.event.lifecycle;

/** Fired on the mod bus after registration, on both sides. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
