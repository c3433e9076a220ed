// Stand-in for Iris: net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.materialmap;

import java.util.Map;

import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** Settings the loaded shader pack applies to world rendering. */
public final class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();

    private volatile @Nullable Map<Block, BlockRenderType> blockTypeIds;

    private WorldRenderingSettings() {
    }

    /** The pack's layer per block, or null when no pack supplied one. */
    public @Nullable Map<Block, BlockRenderType> getBlockTypeIds() {
        return blockTypeIds;
    }

    public void setBlockTypeIds(@Nullable Map<Block, BlockRenderType> blockTypeIds) {
        this.blockTypeIds = blockTypeIds == null ? null : Map.copyOf(blockTypeIds);
    }
}
