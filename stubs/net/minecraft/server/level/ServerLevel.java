// Stand-in for Minecraft: net.minecraft.server.level.ServerLevel, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ServerLevel {}
