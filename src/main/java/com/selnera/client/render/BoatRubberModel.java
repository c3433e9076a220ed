/*
 * Defines the rubber boat's cube mesh on a 128 by 64 texture. The floor is 24 by 14 and one unit
 * thick. Four 4-by-4 tubes surround it: front and back are 18 long, centred 8 units off on Z; the
 * sides are 20 long, centred 13 units off on X. All parts are offset by the same 3 units on Y.
 * Each opposite pair shares its texture offset, so the two tubes in a pair are painted alike.
 */
package com.selnera.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

/**
 * The rubber boat: an inflated ring of four tubes round a flat floor, with no paddles; it rocks
 * as it is hit, the renderer turning the whole model.
 */
public class BoatRubberModel extends EntityModel<BoatRenderState> {

    /**
     * The root is the part tree baked from the layer that createBodyLayer defines.
     */
    public BoatRubberModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("floor", CubeListBuilder.create().texOffs(0, 0).addBox(-12F, -1F, -7F, 24F, 1F, 14F), PartPose.offset(0F, 3F, 0F));
        root.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 16).addBox(-9F, -4F, -2F, 18F, 4F, 4F), PartPose.offset(0F, 3F, -8F));
        root.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 16).addBox(-9F, -4F, -2F, 18F, 4F, 4F), PartPose.offset(0F, 3F, 8F));
        root.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 24).addBox(-2F, -4F, -10F, 4F, 4F, 20F), PartPose.offset(-13F, 3F, 0F));
        root.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 24).addBox(-2F, -4F, -10F, 4F, 4F, 20F), PartPose.offset(13F, 3F, 0F));
        return LayerDefinition.create(mesh, 128, 64);
    }
}
