// Stand-in for Minecraft: net.minecraft.client.server.IntegratedServer, which no registry serves. Only what the mod calls.
package net.minecraft.client.server;

public class IntegratedServer {}
