/*
 * Builds the Hunter Chopper as a mesh of boxes on a 128 by 128 texture and keeps handles to its
 * two rotors so they can be turned each frame. createBodyLayer names every part. The constructor
 * is given the root baked from that layer and looks up the children named rotor and tail_rotor.
 * pose sets both rotor angles from an age, and root hands out the whole tree for drawing.
 */
package com.selnera.client.render.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The Hunter Chopper's box model: a cabin with skids, a tail boom with its fin, the main rotor
 * on top and the tail rotor on the fin, both spun by {@link #pose}.
 */
public final class ModelHunterChopper {

    private final ModelPart root;
    private final ModelPart rotor;
    private final ModelPart tailRotor;

    public ModelHunterChopper(ModelPart root) {
        this.root = root;
        // These two names must match the part names given in createBodyLayer.
        this.rotor = root.getChild("rotor");
        this.tailRotor = root.getChild("tail_rotor");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("cabin", CubeListBuilder.create().texOffs(0, 0).addBox(-8F, -6F, -6F, 16F, 10F, 12F), PartPose.ZERO);
        root.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(0, 22).addBox(8F, -4F, -5F, 4F, 7F, 10F), PartPose.ZERO);
        root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(56, 0).addBox(-24F, -4F, -2F, 16F, 4F, 4F), PartPose.ZERO);
        root.addOrReplaceChild("fin", CubeListBuilder.create().texOffs(56, 8).addBox(-26F, -10F, -1F, 4F, 8F, 2F), PartPose.ZERO);
        root.addOrReplaceChild("skid_left", CubeListBuilder.create().texOffs(0, 40).addBox(-8F, 6F, 5F, 16F, 1F, 1F), PartPose.ZERO);
        root.addOrReplaceChild("skid_right", CubeListBuilder.create().texOffs(0, 40).addBox(-8F, 6F, -6F, 16F, 1F, 1F), PartPose.ZERO);
        root.addOrReplaceChild("gun", CubeListBuilder.create().texOffs(28, 22).addBox(8F, 4F, -1F, 6F, 2F, 2F), PartPose.ZERO);
        // Two crossing blades, 40 long along X and along Z, are centred on a pivot 8 up, so a yRot
        // turns them about their own middle above the cabin, whose top sits at -6.
        root.addOrReplaceChild("rotor", CubeListBuilder.create().texOffs(0, 44).addBox(-20F, -0.5F, -1F, 40F, 1F, 2F)
                .addBox(-1F, -0.5F, -20F, 2F, 1F, 40F), PartPose.offset(0F, -8F, 0F));
        // A 1 by 8 by 1 blade is centred on its pivot at x -24, just past the fin's side, so a
        // zRot spins it in the XY plane.
        root.addOrReplaceChild("tail_rotor", CubeListBuilder.create().texOffs(56, 20).addBox(-0.5F, -4F, -0.5F, 1F, 8F, 1F),
                PartPose.offset(-24F, -8F, 1.5F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    /** Spins the rotors for an age in ticks. */
    public void pose(float age) {
        // The main rotor turns 0.9 radians per tick, wrapped into one turn for a non-negative age:
        // age 10 gives 9, less 2π, about 2.72.
        rotor.yRot = age * 0.9F % ((float) Math.PI * 2F);
        // The tail rotor turns 1.2 radians per tick: age 10 gives 12, less 2π, about 5.72.
        tailRotor.zRot = age * 1.2F % ((float) Math.PI * 2F);
    }

    public ModelPart root() {
        return root;
    }
}
