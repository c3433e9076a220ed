// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.SectionMesh, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

public interface SectionMesh extends AutoCloseable {
    default boolean isEmpty(ChunkSectionLayer layer) {
        return true;
    }

    @Override
    default void close() {
    }
}
