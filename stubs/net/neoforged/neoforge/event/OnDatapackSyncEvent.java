// Stand-in for NeoForge: net.neoforged.neoforge.event.OnDatapackSyncEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event;

public class OnDatapackSyncEvent {}
