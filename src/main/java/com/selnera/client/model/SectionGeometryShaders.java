package com.selnera.client.model;

import com.selnera.platform.Platform;

import java.util.Map;

import net.irisshaders.iris.shaderpack.materialmap.BlockRenderType;
import net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Maps Iris's per-block render types onto section layers. Yields null when Iris is not loaded
/// or the block has no mapped render type.
final class SectionGeometryShaders {
    private static final boolean IRIS = Platform.isModLoaded("iris");
    private SectionGeometryShaders() {}
    /**
     * This returns null when Iris is absent, so callers must treat null as "use the default
     * layer".
     */
    static @Nullable ChunkSectionLayer layer(BlockState state) {
        return IRIS ? IrisLayer.layer(state) : null;
    }

    // Kept in a nested class so Iris classes are only loaded when Iris is present.
    private static final class IrisLayer {
        static @Nullable ChunkSectionLayer layer(BlockState state) {
            Map<Block, BlockRenderType> types = WorldRenderingSettings.INSTANCE.getBlockTypeIds();
            // Iris may have no block type map, for example before a shader pack supplies one.
            if (types == null) return null;
            var type = types.get(state.getBlock());
            if (type == null) return null;
            return switch (type) {
                case SOLID -> ChunkSectionLayer.SOLID;
                // Both cutout variants share one section layer because ChunkSectionLayer has a
                // single CUTOUT entry here.
                case CUTOUT, CUTOUT_MIPPED -> ChunkSectionLayer.CUTOUT;
                case TRANSLUCENT -> ChunkSectionLayer.TRANSLUCENT;
            };
        }
    }
}
