// Stand-in for Minecraft: net.minecraft.client.model.geom.builders.MeshDefinition, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.ZERO);

    public PartDefinition getRoot() {
        return this.root;
    }
}
