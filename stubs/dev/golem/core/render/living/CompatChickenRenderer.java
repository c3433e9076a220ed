// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.CompatChickenRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.chicken.Chicken;

/** A chicken-shaped bird with its own texture, drawn at a scale. */
public class CompatChickenRenderer extends CompatMobRenderer<Chicken, CompatLivingRenderState> {
    private final Identifier texture;
    private final float scale;

    public CompatChickenRenderer(EntityRendererProvider.Context context, Identifier texture, float shadowRadius, float scale) {
        super(context, LivingModel.baked(bird(), 64, 32), shadowRadius);
        this.texture = texture;
        this.scale = scale;
    }

    private static MeshDefinition bird() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-2, -6, -2, 4, 6, 3), PartPose.offset(0, 15, -4));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 9).addBox(-3, -4, -3, 6, 8, 6),
                PartPose.offsetAndRotation(0, 16, 0, (float) Math.PI / 2, 0, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(26, 0).addBox(-1, 0, -3, 3, 5, 3), PartPose.offset(-2, 19, 1));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(26, 0).addBox(-1, 0, -3, 3, 5, 3), PartPose.offset(1, 19, 1));
        root.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(24, 13).addBox(0, 0, -3, 1, 4, 6), PartPose.offset(-4, 13, 0));
        root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(24, 13).addBox(-1, 0, -3, 1, 4, 6), PartPose.offset(4, 13, 0));
        return mesh;
    }

    @Override
    public CompatLivingRenderState createRenderState() {
        return new CompatLivingRenderState();
    }

    @Override
    protected Identifier texture(CompatLivingRenderState state) {
        return texture;
    }

    @Override
    protected void scale(CompatLivingRenderState state, PoseStack poseStack) {
        poseStack.scale(scale, scale, scale);
    }

    /** Whether the bird is drawn this frame. */
    public boolean shouldRender(Chicken entity, Frustum frustum, double camX, double camY, double camZ) {
        return super.shouldRender(entity, frustum, camX, camY, camZ, 0);
    }

    @Override
    public boolean shouldRender(Chicken entity, Frustum frustum, double camX, double camY, double camZ, float partialTicks) {
        return shouldRender(entity, frustum, camX, camY, camZ);
    }
}
