/*
 * Renders the parasite maggot through the standard mob renderer with a box model built in code.
 * The renderer bakes the model's layer definition directly at construction and supplies a fixed
 * texture and its own render state type. The model looks up its five segments by name once. Each
 * frame it swings them with a sine wave whose phase shifts per segment, with a larger swing while
 * the mob walks.
 */
package com.selnera.client.render.entity;

import com.selnera.client.render.ParasiteMaggotRenderState;
import com.selnera.entity.mob.EntityParasiteMaggot;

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

/** The parasite maggot: a grub of segments that ripple side to side as it crawls. */
public class RenderParasiteMaggot extends MobRenderer<EntityParasiteMaggot, ParasiteMaggotRenderState, RenderParasiteMaggot.MaggotModel> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/entity/parasite_maggot.png");

    public RenderParasiteMaggot(EntityRendererProvider.Context context) {
        // 0.3F is the shadow radius handed to MobRenderer.
        super(context, new MaggotModel(MaggotModel.createBodyLayer().bakeRoot()), 0.3F);
    }

    @Override
    public ParasiteMaggotRenderState createRenderState() {
        return new ParasiteMaggotRenderState();
    }

    @Override
    public Identifier getTextureLocation(ParasiteMaggotRenderState state) {
        return TEXTURE;
    }

    /** Five segments, thickest in the middle, each swinging a little after the one before. */
    public static class MaggotModel extends EntityModel<ParasiteMaggotRenderState> {

        private static final int SEGMENTS = 5;
        /**
         * Kept so setupAnim can move each segment without a name lookup every frame.
         */
        private final ModelPart[] segments = new ModelPart[SEGMENTS];

        public MaggotModel(ModelPart root) {
            super(root);
            // The names must match segment0 to segment4 as created in createBodyLayer, or the
            // child lookup fails.
            for (int i = 0; i < SEGMENTS; i++) segments[i] = root.getChild("segment" + i);
        }

        public static LayerDefinition createBodyLayer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();
            for (int i = 0; i < SEGMENTS; i++) {
                // Size grows toward the middle: i = 0..4 gives 2, 3, 4, 3, 2 pixels.
                float size = 2F + Math.min(i, SEGMENTS - 1 - i);
                // Each segment starts 6 texture rows below the last. A box of size s uses 2 + s
                // rows, at most 6, so the five strips fit the 32-row sheet. Segments sit 2 pixels
                // apart along Z starting at -4, with their bottoms at y 24.
                root.addOrReplaceChild("segment" + i, CubeListBuilder.create().texOffs(0, i * 6)
                        .addBox(-size / 2F, -size, -1F, size, size, 2F), PartPose.offset(0F, 24F, -4F + i * 2F));
            }
            return LayerDefinition.create(mesh, 32, 32);
        }

        @Override
        public void setupAnim(ParasiteMaggotRenderState state) {
            super.setupAnim(state);
            for (int i = 0; i < SEGMENTS; i++) {
                // Each segment's phase lags 0.8 radians, so the wave travels down the body. Walk
                // speed adds to the amplitude: at speed 1 the yaw swings ±0.3 rad.
                segments[i].yRot = (float) Math.sin(state.ageInTicks * 0.6F - i * 0.8F) * 0.15F * (1F + state.walkAnimationSpeed);
                // Same wave as the yaw, moving the segment sideways in pixels, up to ±1 at walk
                // speed 1.
                segments[i].x = (float) Math.sin(state.ageInTicks * 0.6F - i * 0.8F) * 0.5F * (1F + state.walkAnimationSpeed);
            }
        }
    }
}
