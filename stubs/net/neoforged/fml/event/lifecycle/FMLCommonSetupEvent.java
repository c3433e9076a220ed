// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, which no registry serves. Only what the mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
