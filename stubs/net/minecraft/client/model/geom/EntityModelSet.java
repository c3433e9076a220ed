// Stand-in for Minecraft: net.minecraft.client.model.geom.EntityModelSet, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = new HashMap<>(roots);
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = this.roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
