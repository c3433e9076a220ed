// Stand-in for Forge: net.minecraftforge.event.BuildCreativeModeTabContentsEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event;

public class BuildCreativeModeTabContentsEvent {}
