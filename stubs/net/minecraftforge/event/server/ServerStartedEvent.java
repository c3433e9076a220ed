// Stand-in for Forge: net.minecraftforge.event.server.ServerStartedEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.server;

public class ServerStartedEvent {}
