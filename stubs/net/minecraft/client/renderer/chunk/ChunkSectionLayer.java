// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.ChunkSectionLayer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
