/*
 * Builds one baked mask model from ten textured boxes, once, when the class is first initialised.
 * The mask method adds every box to a single root through the box helper, which sets each box's
 * texture offset, corner and size, then its pivot and a tilt about the X axis only, on a 32 by 32
 * texture.
 */
package com.selnera.client.render.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Holds the M65 mask box-mesh. */
public final class ModelM65Blaze {
    private ModelM65Blaze() {}

    private static final float Y = 4.0f;
    private static final float SLOPE = 0.6108652f;

    /**
     * Built eagerly in the static initialiser, so every caller shares this one baked instance.
     */
    public static final ModelPart MASK = mask();

    private static ModelPart mask() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        box(root, "shape1", 0, 0, 0f, 0f, 0f, 8, 8, 8, -4f, -4f, -4f, 0f);
        box(root, "shape2", 0, 16, 0f, 0f, 0f, 3, 3, 1, -1.5f, 0.5f, -5f, 0f);
        box(root, "shape3", 0, 20, 0f, -2f, 0f, 2, 2, 1, -1f, 0.5f, -5f, -0.4799655f);
        // A box's texture strip is 2*(d+w) wide and d+h tall, so shape4 at (8,16), sized 3,2,2,
        // covers u 8 to 18 and v 16 to 20, inside the sheet.
        box(root, "shape4", 8, 16, 0f, 0f, -2f, 3, 2, 2, -1.5f, 2f, -4f, SLOPE);
        box(root, "shape5", 0, 23, 0f, 0f, 0f, 3, 3, 0, -3.5f, -2f, -4.2f, 0f);
        box(root, "shape6", 0, 26, 0f, 0f, 0f, 3, 3, 0, 0.5f, -2f, -4.2f, 0f);
        box(root, "shape7", 6, 20, 0f, 0f, 0f, 2, 2, 1, -1f, 0.79999995f, -6f, 0f);
        box(root, "shape8", 6, 23, 0f, 0f, -3f, 2, 2, 1, -1f, 2f, -4f, SLOPE);
        box(root, "shape9", 18, 21, 0f, -1f, -5f, 3, 4, 2, -1.5f, 2f, -4f, SLOPE);
        box(root, "shape10", 18, 16, 0f, -0.5f, -5f, 4, 3, 2, -2f, 2f, -4f, SLOPE);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void box(PartDefinition root, String name, int u, int v, float x, float y, float z,
                            int w, int h, int d, float px, float py, float pz, float xRot) {
        // Children are keyed by name, so a repeated name would replace the earlier box; the ten
        // names used are all distinct.
        root.addOrReplaceChild(name,
                CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, w, h, d),
                PartPose.offsetAndRotation(px, py, pz, xRot, 0f, 0f));
    }
}
