package com.selnera.client.render.armor;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The worn M65 mask as two baked box meshes on the 32x32 {@code m65} texture: the {@link #MASK} shell and the
 * {@link #FILTER} canister, drawn only when the mask carries one. Both are in head-model pixels, with the head
 * pivot at the neck (the head spans y -8..0), so they follow the head bone they are posed on. The boxes are the
 * {@link com.selnera.client.render.entity.ModelM65Blaze} mask lifted onto a player head.
 */
public final class ModelM65 {

    private ModelM65() {
    }

    /** Head pivot offset: the blaze mask is centred on its head, a player head sits above the neck. */
    private static final float Y = -4.0f;
    private static final float SLOPE = 0.6108652f;

    public static final ModelPart MASK = mask();
    public static final ModelPart FILTER = filter();

    private static ModelPart mask() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        box(root, "shape1", 0, 0, 0f, 0f, 0f, 8, 8, 8, -4f, -4f, -4f, 0f);
        box(root, "shape2", 0, 16, 0f, 0f, 0f, 3, 3, 1, -1.5f, 0.5f, -5f, 0f);
        box(root, "shape3", 0, 20, 0f, -2f, 0f, 2, 2, 1, -1f, 0.5f, -5f, -0.4799655f);
        box(root, "shape4", 8, 16, 0f, 0f, -2f, 3, 2, 2, -1.5f, 2f, -4f, SLOPE);
        // Depth 0: the two eye lenses are flat planes just in front of the shell.
        box(root, "shape5", 0, 23, 0f, 0f, 0f, 3, 3, 0, -3.5f, -2f, -4.2f, 0f);
        box(root, "shape6", 0, 26, 0f, 0f, 0f, 3, 3, 0, 0.5f, -2f, -4.2f, 0f);
        box(root, "shape7", 6, 20, 0f, 0f, 0f, 2, 2, 1, -1f, 0.79999995f, -6f, 0f);
        box(root, "shape8", 6, 23, 0f, 0f, -3f, 2, 2, 1, -1f, 2f, -4f, SLOPE);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart filter() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Shares the SLOPE pivot with the mask's snout, so the canister screws onto it.
        box(root, "shape9", 18, 21, 0f, -1f, -5f, 3, 4, 2, -1.5f, 2f, -4f, SLOPE);
        box(root, "shape10", 18, 16, 0f, -0.5f, -5f, 4, 3, 2, -2f, 2f, -4f, SLOPE);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void box(PartDefinition root, String name, int u, int v, float x, float y, float z,
                            int w, int h, int d, float px, float py, float pz, float xRot) {
        root.addOrReplaceChild(name,
                CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, w, h, d),
                PartPose.offsetAndRotation(px, py + Y, pz, xRot, 0f, 0f));
    }
}
