package com.selnera.client.render.entity;

import com.selnera.client.render.CrabModel;
import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.living.CompatLivingRenderState;
import dev.golem.core.render.living.CompatMobRenderer;
import dev.golem.core.render.living.LivingModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

/**
 * Mob renderer for the cyber crab, using a {@link CompatMobRenderer} with a
 * {@link LivingModel#custom} crab model and a {@link CompatLivingRenderState}.
 * The model is raised by 1.5 and turned -90° about Y so it faces forward.
 */
public class RenderCyberCrab extends CompatMobRenderer<CyberCrabEntity, CompatLivingRenderState> {

    /**
     * The crab model is baked once here from its own body layer; shadow strength is zeroed so the
     * 1.0 shadow radius casts nothing visible.
     */
    public RenderCyberCrab(EntityRendererProvider.Context ctx) {
        super(ctx, LivingModel.custom(new CrabModel(CrabModel.createBodyLayer().bakeRoot())), 1.0F);
        this.shadowStrength = 0.0F;
    }

    @Override
    public CompatLivingRenderState createRenderState() {
        return new CompatLivingRenderState();
    }

    @Override
    protected void scale(CompatLivingRenderState state, PoseStack poseStack) {
        // Translate before rotating so the 1.5 lift stays vertical; the -90° Y turn then points
        // the model forward.
        poseStack.translate(0.0F, 1.5F, 0.0F);
        poseStack.mulPose(Axis.YN.rotationDegrees(90.0F));
    }

    protected Identifier texture(CompatLivingRenderState state) {
        return ResourceManager.crab_tex;
    }
}
