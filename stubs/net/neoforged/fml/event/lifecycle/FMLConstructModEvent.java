// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLConstructModEvent, which no registry serves. Only what the mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLConstructModEvent {}
