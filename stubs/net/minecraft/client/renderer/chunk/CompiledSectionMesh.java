// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.CompiledSectionMesh, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

import java.util.EnumSet;
import java.util.Set;

public class CompiledSectionMesh implements SectionMesh {
    public static final SectionMesh UNCOMPILED = new SectionMesh() {
    };
    public static final SectionMesh EMPTY = new SectionMesh() {
    };

    private final Set<ChunkSectionLayer> layers;

    public CompiledSectionMesh(Set<ChunkSectionLayer> layers) {
        this.layers = layers.isEmpty() ? EnumSet.noneOf(ChunkSectionLayer.class) : EnumSet.copyOf(layers);
    }

    @Override
    public boolean isEmpty(ChunkSectionLayer layer) {
        return !this.layers.contains(layer);
    }
}
