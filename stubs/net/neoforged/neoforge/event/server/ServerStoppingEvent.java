// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStoppingEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent {}
