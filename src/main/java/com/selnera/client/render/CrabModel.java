/*
 * Builds the crab's mesh once as a layer definition and animates it per frame. The constructor
 * looks up the six leg parts by the same names that createBodyLayer gave them. setupAnim adds a
 * walking swing to each leg, using +=, on top of the pose left by super.setupAnim.
 */
package com.selnera.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * The cyber crab: a flat body with a sensor on top and three legs on either side, which step in
 * turn as it walks, the two sides out of step.
 */
public class CrabModel extends EntityModel<LivingEntityRenderState> {

    /**
     * These names are shared by the mesh builder and the constructor. The first three are the left
     * side, which both loops test with i < 3.
     */
    private static final String[] LEGS = {"leg_left_front", "leg_left_middle", "leg_left_back",
            "leg_right_front", "leg_right_middle", "leg_right_back"};

    private final ModelPart[] legs = new ModelPart[LEGS.length];

    public CrabModel(ModelPart root) {
        super(root);
        for (int i = 0; i < LEGS.length; i++) legs[i] = root.getChild(LEGS[i]);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-4F, -2F, -4F, 8F, 4F, 8F), PartPose.offset(0F, 18F, 0F));
        root.addOrReplaceChild("sensor", CubeListBuilder.create().texOffs(0, 12).addBox(-1F, -3F, -1F, 2F, 3F, 2F), PartPose.offset(0F, 16F, 0F));
        for (int i = 0; i < LEGS.length; i++) {
            boolean left = i < 3;
            // The legs sit at z -3, 0 and 3 on each side, from front to back.
            float z = -3F + (i % 3) * 3F;
            // Left legs extend toward +X from the body's edge at x 4, and right legs toward -X
            // from x -4. Each is tilted 0.5 radians on Z, mirrored between the sides.
            root.addOrReplaceChild(LEGS[i], CubeListBuilder.create().texOffs(0, 17).addBox(left ? 0F : -6F, -0.5F, -0.5F, 6F, 1F, 1F),
                    PartPose.offsetAndRotation(left ? 4F : -4F, 19F, z, 0F, 0F, left ? 0.5F : -0.5F));
        }
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        for (int i = 0; i < legs.length; i++) {
            // Neighbouring legs and the two sides step in turn.
            float phase = (i % 3) * (float) Math.PI * 2F / 3F + (i < 3 ? 0F : (float) Math.PI);
            legs[i].yRot += (float) Math.sin(state.walkAnimationPos * 1.2F + phase) * 0.5F * state.walkAnimationSpeed;
            // The Z swing's sign is flipped on the right so the two sides move as mirror images.
            // Both swings scale with walk speed, so a crab standing still keeps its rest pose.
            legs[i].zRot += (float) Math.cos(state.walkAnimationPos * 1.2F + phase) * 0.3F * state.walkAnimationSpeed * (i < 3 ? 1F : -1F);
        }
    }
}
