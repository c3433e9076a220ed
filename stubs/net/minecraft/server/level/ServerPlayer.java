// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayer, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ServerPlayer {}
