/*
 * Draws the radiation beast with its own renderer and hand-built parts rather than a mob model.
 * The constructor defines a head cube and eight rod cubes, bakes them once and keeps the parts.
 * extract stores the interpolated head yaw, head pitch and age. submit places each rod on a circle
 * from the age, then rotates the pose for the head and draws the head and the M65 mask over it,
 * all at full-bright light.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.mob.EntityRADBeast;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.ModelParts;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * The radiation beast: a floating head in an M65 gas mask, ringed by rods that circle and bob
 * round it, glowing in the dark.
 */
public class RenderRADBeast extends CompatEntityRenderer<EntityRADBeast, RenderRADBeast.State> {

    /**
     * Both layers draw with back-face culling off.
     */
    private static final RenderType BODY = CompatRenderTypes.entityCutoutNoCull(Ids.of("hbm", "textures/entity/radbeast.png"));
    private static final RenderType MASK = CompatRenderTypes.entityCutoutNoCull(Ids.of("hbm", "textures/armor/mask_m65.png"));
    private static final int RODS = 8;

    private final ModelPart head;
    /**
     * The same rod parts are repositioned with setPos every frame, so their positions come only
     * from the last submit.
     */
    private final ModelPart[] rods = new ModelPart[RODS];

    public static final class State extends CompatEntityRenderState {
        float yaw;
        float pitch;
        float age;
    }

    public RenderRADBeast(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4F, -4F, -4F, 8F, 8F, 8F), PartPose.ZERO);
        for (int i = 0; i < RODS; i++) {
            root.addOrReplaceChild("rod" + i, CubeListBuilder.create().texOffs(0, 16).addBox(-1F, -4F, -1F, 2F, 8F, 2F), PartPose.ZERO);
        }
        // The 64x32 size sets the UV scale. The head uses the first 16 rows and the rods start at
        // row 16.
        ModelPart model = LayerDefinition.create(mesh, 64, 32).bakeRoot();
        this.head = model.getChild("head");
        for (int i = 0; i < RODS; i++) rods[i] = model.getChild("rod" + i);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityRADBeast entity, State state, float partialTicks) {
        state.yaw = Mth.rotLerp(partialTicks, entity.yHeadRotO, entity.yHeadRot);
        state.pitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
        state.age = entity.tickCount + partialTicks;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // 0xF000F0 packs full block and sky light, so the beast is drawn at full brightness
        // whatever its surroundings.
        int light = 0xF000F0;
        pose.pushPose();
        // Raised 1.5 blocks, then scaled to 1/16 so model units are pixels. The negative Y turns
        // the model's downward Y axis to world up.
        pose.translate(0F, 1.5F, 0F);
        pose.scale(0.0625F, -0.0625F, 0.0625F);
        for (int i = 0; i < RODS; i++) {
            // The rods circle in two rings, the upper one turning the other way.
            float angle = (i % 2 == 0 ? 1F : -1F) * state.age * 0.1F + i * (float) Math.PI * 2F / RODS;
            // Even rods sit at y +4 and odd rods at -4 in model units, which the scale flips. Each
            // bobs ±2 with its own phase i. Rods are spaced 45° apart on a 9-pixel radius, outside
            // the head's 4-pixel half-width. At age 0, rod 0 is at x 9, z 0.
            rods[i].setPos(Mth.cos(angle) * 9F, (i % 2 == 0 ? 4F : -4F) + Mth.sin(state.age * 0.2F + i) * 2F, Mth.sin(angle) * 9F);
            ModelParts.submit(sink, pose, BODY, rods[i], light, OverlayTexture.NO_OVERLAY);
        }
        // The rods are drawn before these rotations, so only the head and mask follow where the
        // beast looks.
        pose.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        pose.mulPose(Axis.XP.rotationDegrees(-state.pitch));
        ModelParts.submit(sink, pose, BODY, head, light, OverlayTexture.NO_OVERLAY);
        // The mask sits over the face, a little larger than the head.
        pose.scale(1.125F, 1.125F, 1.125F);
        // The mask's scale comes after the head's rotations, so it turns with the head. popPose
        // undoes all of them.
        ModelParts.submit(sink, pose, MASK, ModelM65Blaze.MASK, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
