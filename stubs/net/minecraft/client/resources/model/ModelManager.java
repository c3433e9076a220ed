// Stand-in for Minecraft: net.minecraft.client.resources.model.ModelManager, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import org.jspecify.annotations.Nullable;

public class ModelManager {
    private @Nullable BlockStateModelSet blockStateModelSet;

    public BlockStateModelSet getBlockStateModelSet() {
        if (this.blockStateModelSet == null) throw new IllegalStateException("Block models are not loaded");
        return this.blockStateModelSet;
    }

    public void setBlockStateModelSet(BlockStateModelSet blockStateModelSet) {
        this.blockStateModelSet = blockStateModelSet;
    }
}
