// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelLayerLocation, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
    @Override
    public String toString() {
        return this.model + "#" + this.layer;
    }
}
