// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.WorldGenContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

public class WorldGenContext {}
