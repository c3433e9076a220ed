// Stand-in for Minecraft: net.minecraft.client.renderer.block.BlockStateModelSet, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block;

import java.util.Map;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> models;
    private final BlockStateModel missing;

    public BlockStateModelSet(Map<BlockState, BlockStateModel> models, BlockStateModel missing) {
        this.models = models;
        this.missing = missing;
    }

    public BlockStateModel get(BlockState state) {
        return this.models.getOrDefault(state, this.missing);
    }

    public Material.Baked getParticleMaterial(BlockState state) {
        return this.get(state).particleMaterial();
    }
}
