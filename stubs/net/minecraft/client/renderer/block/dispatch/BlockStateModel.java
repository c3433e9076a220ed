// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.BlockStateModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> output) {
        this.collectParts(random, output);
    }

    default List<BlockStateModelPart> collectParts(RandomSource random) {
        List<BlockStateModelPart> parts = new java.util.ArrayList<>();
        this.collectParts(random, parts);
        return parts;
    }

    default Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        return this;
    }

    Material.Baked particleMaterial();

    int materialFlags();

    interface UnbakedRoot extends ResolvableModel {
        BlockStateModel bake(BlockState state, ModelBaker baker);

        Object visualEqualityGroup(BlockState state);
    }
}
