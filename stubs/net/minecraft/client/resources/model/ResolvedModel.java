// Stand-in for Minecraft: net.minecraft.client.resources.model.ResolvedModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import org.jspecify.annotations.Nullable;

public interface ResolvedModel extends ModelDebugName {
    UnbakedModel wrapped();

    @Nullable ResolvedModel parent();

    default TextureSlots getTopTextureSlots() {
        List<TextureSlots.Data> chain = new ArrayList<>();
        for (ResolvedModel model = this; model != null; model = model.parent()) chain.add(model.wrapped().textureSlots());
        return TextureSlots.resolve(chain);
    }

    default boolean getTopAmbientOcclusion() {
        for (ResolvedModel model = this; model != null; model = model.parent()) {
            Boolean ao = model.wrapped().ambientOcclusion();
            if (ao != null) return ao;
        }
        return true;
    }

    /**
     * This stub ignores slots, baker and state and returns the first stored quads up the parent
     * chain, unlike Minecraft, which bakes the topmost geometry with them.
     */
    default QuadCollection bakeTopGeometry(TextureSlots slots, ModelBaker baker, ModelState state) {
        for (ResolvedModel model = this; model != null; model = model.parent()) {
            QuadCollection geometry = model.wrapped().geometry();
            if (geometry != null) return geometry;
        }
        return QuadCollection.EMPTY;
    }

    default Material.Baked resolveParticleMaterial(TextureSlots slots, ModelBaker baker) {
        Material material = slots.getMaterial("particle");
        if (material == null) return baker.materials().missing(this);
        return baker.materials().get(material, this);
    }
}
