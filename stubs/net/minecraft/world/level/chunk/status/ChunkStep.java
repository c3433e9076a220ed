// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkStep, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

/** One stage of chunk generation: the status it reaches and how many chunks around it must be ready. */
public record ChunkStep(ChunkStatus targetStatus, int directDependencyRadius) {}
