// Stand-in for Minecraft: net.minecraft.client.renderer.item.ModelRenderProperties, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.world.item.ItemDisplayContext;

public record ModelRenderProperties(boolean usesBlockLight, Material.Baked particleMaterial) {
    /**
     * Unlike the game, usesBlockLight is fixed true and no display transforms are kept, so
     * applyToLayer ignores displayContext.
     */
    public static ModelRenderProperties fromResolvedModel(ModelBaker baker, ResolvedModel model, TextureSlots slots) {
        return new ModelRenderProperties(true, model.resolveParticleMaterial(slots, baker));
    }

    public void applyToLayer(ItemStackRenderState.LayerRenderState layer, ItemDisplayContext displayContext) {
        layer.setUsesBlockLight(this.usesBlockLight);
        layer.setParticleMaterial(this.particleMaterial);
    }
}
