// Stand-in for NeoForge: net.neoforged.neoforge.server.ServerLifecycleHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.server;

public class ServerLifecycleHooks {}
