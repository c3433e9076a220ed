// Stand-in for Minecraft: net.minecraft.server.MinecraftServer, which no registry serves. Only what the mod calls.
package net.minecraft.server;

public class MinecraftServer {}
