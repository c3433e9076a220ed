// Stand-in for Minecraft: net.minecraft.server.level.ChunkMap, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ChunkMap {}
