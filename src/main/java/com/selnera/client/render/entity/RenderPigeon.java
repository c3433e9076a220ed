/*
 * Renders the pigeon mob through the mob renderer with a box model built in code.
 * extractRenderState computes a wing angle from the tick count, which depends on whether the
 * entity is flying, and copies its fat flag. setupAnim then tilts the two wings by opposite
 * amounts and widens and heightens the body for fat pigeons. Only the body and wings are looked
 * up, so the head, tail and legs keep their baked pose.
 */
package com.selnera.client.render.entity;

import com.selnera.client.render.PigeonRenderState;
import com.selnera.entity.mob.PigeonEntity;

import dev.golem.core.Ids;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/** The pigeon: a small bird that flaps its wings while it flies; a fat one is rounder. */
public class RenderPigeon extends MobRenderer<PigeonEntity, PigeonRenderState, RenderPigeon.PigeonModel> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/entity/pigeon.png");

    public RenderPigeon(EntityRendererProvider.Context context) {
        super(context, new PigeonModel(PigeonModel.createBodyLayer().bakeRoot()), 0.3F);
    }

    @Override
    public PigeonRenderState createRenderState() {
        return new PigeonRenderState();
    }

    @Override
    public void extractRenderState(PigeonEntity entity, PigeonRenderState state, float partialTicks) {
        // The parent fills the common living-entity fields before the pigeon fields are set.
        super.extractRenderState(entity, state, partialTicks);
        // Flying pigeons beat their wings; on the ground they only shuffle them now and then.
        float ticks = entity.tickCount + partialTicks;
        // In flight, flap swings between -1 and 1 with a period of about 4.2 ticks. On the ground
        // it is a sine clipped at zero and scaled to at most 0.1, so the wings rest for half of a
        // cycle of about 126 ticks.
        state.flap = entity.isFlying() ? (float) Math.sin(ticks * 1.5F) : (float) Math.max(0D, Math.sin(ticks * 0.05F)) * 0.1F;
        state.fat = entity.isFat();
    }

    @Override
    public Identifier getTextureLocation(PigeonRenderState state) {
        return TEXTURE;
    }

    /** The pigeon's box model: body, head and beak, tail and two wings. */
    public static class PigeonModel extends EntityModel<PigeonRenderState> {

        /**
         * Kept because setupAnim changes these three parts every frame.
         */
        private final ModelPart body;
        private final ModelPart leftWing;
        private final ModelPart rightWing;

        public PigeonModel(ModelPart root) {
            super(root);
            this.body = root.getChild("body");
            this.leftWing = root.getChild("left_wing");
            this.rightWing = root.getChild("right_wing");
        }

        public static LayerDefinition createBodyLayer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();
            root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-2F, -2F, -3F, 4F, 4F, 6F), PartPose.offset(0F, 20F, 0F));
            // The head and its one-pixel beak share a part, so they move together. The beak sticks
            // out one pixel ahead of the head's front face at z -2.
            root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 10).addBox(-1.5F, -3F, -2F, 3F, 3F, 3F)
                    .texOffs(12, 10).addBox(-0.5F, -2F, -3F, 1F, 1F, 1F), PartPose.offset(0F, 18F, -3F));
            root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 16).addBox(-1.5F, 0F, 0F, 3F, 1F, 3F), PartPose.offset(0F, 19F, 3F));
            // Both wings use the same texture patch. Each box starts at the body's side at x ±2
            // and hangs down from its pivot, so a zRot swings it about its top edge.
            root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(16, 0).addBox(0F, 0F, -2.5F, 1F, 3F, 5F), PartPose.offset(2F, 18F, 0F));
            root.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(16, 0).addBox(-1F, 0F, -2.5F, 1F, 3F, 5F), PartPose.offset(-2F, 18F, 0F));
            root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 20).addBox(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.offset(1F, 22F, 0F));
            root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 20).addBox(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.offset(-1F, 22F, 0F));
            return LayerDefinition.create(mesh, 32, 32);
        }

        @Override
        public void setupAnim(PigeonRenderState state) {
            super.setupAnim(state);
            // Opposite signs make the two wings move as mirror images of each other.
            leftWing.zRot = -state.flap;
            rightWing.zRot = state.flap;
            // Only X and Y are scaled, so a fat pigeon is 1.4 times wider and taller but no
            // longer. Both branches set the scale each frame, so a pigeon that stops being fat
            // returns to 1.
            float girth = state.fat ? 1.4F : 1F;
            body.xScale = girth;
            body.yScale = girth;
        }
    }
}
