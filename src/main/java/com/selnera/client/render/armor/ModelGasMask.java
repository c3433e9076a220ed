package com.selnera.client.render.armor;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The worn gas mask as one baked box mesh on the 32x32 {@code gas_mask} texture: a face plate over the front of
 * the head, two lens rims, a strap round the back and the filter canister under the chin. In head-model pixels
 * with the head pivot at the neck (the head spans y -8..0, the face at z -4).
 */
public final class ModelGasMask {

    private ModelGasMask() {
    }

    public static final ModelPart MASK = build();

    private static ModelPart build() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Face plate, one pixel proud of the face.
        box(root, "plate", 0, 0, 0f, 0f, 0f, 8, 8, 1, -4f, -8f, -5f, 0f);
        // Lens rims, flat against the plate.
        box(root, "lensLeft", 0, 9, 0f, 0f, 0f, 3, 3, 1, -3.5f, -6.5f, -5.5f, 0f);
        box(root, "lensRight", 0, 9, 0f, 0f, 0f, 3, 3, 1, 0.5f, -6.5f, -5.5f, 0f);
        // Strap round the sides and back of the head.
        box(root, "strapLeft", 18, 0, 0f, 0f, 0f, 1, 2, 8, -4.5f, -6f, -4.5f, 0f);
        box(root, "strapRight", 18, 0, 0f, 0f, 0f, 1, 2, 8, 3.5f, -6f, -4.5f, 0f);
        box(root, "strapBack", 0, 13, 0f, 0f, 0f, 8, 2, 1, -4f, -6f, 3.5f, 0f);
        // Snout and canister, tilted down toward the chest (about 25 degrees).
        box(root, "snout", 8, 9, 0f, 0f, -2f, 4, 3, 2, -2f, -3f, -5f, 0.43633232f);
        box(root, "filter", 0, 16, 0f, 0.5f, -5f, 4, 4, 3, -2f, -3f, -5f, 0.43633232f);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void box(PartDefinition root, String name, int u, int v, float x, float y, float z,
                            int w, int h, int d, float px, float py, float pz, float xRot) {
        root.addOrReplaceChild(name,
                CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, w, h, d),
                PartPose.offsetAndRotation(px, py, pz, xRot, 0f, 0f));
    }
}
