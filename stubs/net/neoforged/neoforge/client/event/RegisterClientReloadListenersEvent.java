// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

public class RegisterClientReloadListenersEvent {}
