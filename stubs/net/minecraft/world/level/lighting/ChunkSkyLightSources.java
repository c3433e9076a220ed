// Stand-in for Minecraft: net.minecraft.world.level.lighting.ChunkSkyLightSources, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

public class ChunkSkyLightSources {}
