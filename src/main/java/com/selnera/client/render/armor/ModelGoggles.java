/*
 * Builds a goggles head model from five textured boxes with vanilla mesh builders, baked once into
 * a static ModelPart when the class loads.
 */
package com.selnera.client.render.armor;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class ModelGoggles {

    private ModelGoggles() {
    }

    /**
     * Baked eagerly in the static initializer, so every use shares one part.
     */
    public static final ModelPart GOOGLE = build();

    private static ModelPart build() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Arguments are texture u and v, then width, height and depth, then the offset; this 9×3×1
        // box spans x from -4.5 to 4.5.
        box(root, "shape1", 0, 0, 9, 3, 1, -4.5f, -5.0f, -4.5f);
        box(root, "shape2", 0, 4, 9, 2, 5, -4.5f, -5.0f, -3.5f);
        box(root, "shape5", 26, 0, 2, 2, 1, 1.0f, -4.5f, -5.0f);
        box(root, "shape6", 20, 0, 2, 2, 1, -3.0f, -4.5f, -5.0f);
        box(root, "shape7", 0, 11, 9, 1, 4, -4.5f, -5.0f, 0.5f);
        // The texture sheet is 64 by 32 pixels, which the u and v offsets above index into.
        return LayerDefinition.create(mesh, 64, 32).bakeRoot();
    }

    /** One box at the part's origin, placed by its offset. */
    private static void box(PartDefinition root, String name, int u, int v, int w, int h, int d,
                            float px, float py, float pz) {
        root.addOrReplaceChild(name,
                CubeListBuilder.create().texOffs(u, v).addBox(0.0f, 0.0f, 0.0f, w, h, d),
                PartPose.offset(px, py, pz));
    }
}
