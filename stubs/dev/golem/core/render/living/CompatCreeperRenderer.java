// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.CompatCreeperRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Creeper;

import org.jspecify.annotations.Nullable;

/**
 * A creeper with its own texture and scale. The texture of a charged shell may be given; the
 * stand-in draws no shell.
 */
public class CompatCreeperRenderer extends CompatMobRenderer<Creeper, CompatLivingRenderState> {
    private final Identifier texture;
    private final float scale;

    public CompatCreeperRenderer(EntityRendererProvider.Context context, Identifier texture, float scale) {
        this(context, texture, scale, null);
    }

    public CompatCreeperRenderer(EntityRendererProvider.Context context, Identifier texture, float scale, @Nullable Identifier armor) {
        super(context, LivingModel.baked(creeper(), 64, 32), 0.5F * scale);
        this.texture = texture;
        this.scale = scale;
    }

    private static MeshDefinition creeper() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.offset(0, 6, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.offset(0, 6, 0));
        CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 6, 4);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2, 18, 4));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(2, 18, 4));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2, 18, -4));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(2, 18, -4));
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
}
