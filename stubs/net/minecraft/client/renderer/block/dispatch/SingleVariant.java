// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.SingleVariant, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public final class SingleVariant implements BlockStateModel {
    private final BlockStateModelPart model;

    public SingleVariant(BlockStateModelPart model) {
        this.model = model;
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        output.add(this.model);
    }

    @Override
    public Material.Baked particleMaterial() {
        return this.model.particleMaterial();
    }

    @Override
    public int materialFlags() {
        return this.model.materialFlags();
    }
}
