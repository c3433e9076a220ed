// Stand-in for Minecraft: net.minecraft.server.level.ChunkLevel, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ChunkLevel {}
