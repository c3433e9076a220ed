// Stand-in for Minecraft: net.minecraft.world.level.ChunkPos, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class ChunkPos {}
