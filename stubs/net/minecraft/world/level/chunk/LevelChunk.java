// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunk, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

public class LevelChunk {
    public static class PostLoadProcessor {}
}
