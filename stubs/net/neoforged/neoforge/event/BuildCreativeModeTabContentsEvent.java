// Stand-in for NeoForge: net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event;

public class BuildCreativeModeTabContentsEvent {}
