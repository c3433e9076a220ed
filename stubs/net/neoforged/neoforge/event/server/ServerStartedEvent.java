// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStartedEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.server;

public class ServerStartedEvent {}
