// Stand-in for Minecraft: net.minecraft.client.resources.model.ModelBaker, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.resources.Identifier;
import org.joml.Vector3fc;

public interface ModelBaker {
    ResolvedModel getModel(Identifier id);

    BlockStateModelPart missingBlockModelPart();

    MaterialBaker materials();

    Interner interner();

    <T> T compute(SharedOperationKey<T> key);

    interface Interner {
        Vector3fc vector(Vector3fc value);

        BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo value);
    }

    @FunctionalInterface
    interface SharedOperationKey<T> {
        T compute(ModelBaker baker);
    }
}
