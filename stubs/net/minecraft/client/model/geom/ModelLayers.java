// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelLayers, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation BOAT_WATER_PATCH = new ModelLayerLocation(Identifier.withDefaultNamespace("boat"), "water_patch");

    private ModelLayers() {
    }
}
