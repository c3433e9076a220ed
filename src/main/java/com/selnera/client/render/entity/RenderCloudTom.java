/*
 * Turns the time since spawn into a life fraction of EntityCloudTom.MAX_AGE. Across it, submit
 * grows a white core linearly to 500 while fading it out. An orange-tinted additive halo 5% wider
 * is drawn at half the core's alpha.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.effect.EntityCloudTom;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The moonstone's impact flash: a white-hot sphere swelling across the sky and burning out. */
public class RenderCloudTom extends CompatEntityRenderer<EntityCloudTom, RenderCloudTom.State> {

    public static final class State extends CompatEntityRenderState {
        float life;
    }

    public RenderCloudTom(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(EntityCloudTom entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityCloudTom entity, State state, float partialTicks) {
        // The clamp holds the flash at full size and zero alpha once MAX_AGE has passed.
        state.life = Math.clamp((entity.tickCount + partialTicks) / EntityCloudTom.MAX_AGE, 0F, 1F);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // At a life of 0.5 the scale is 250, the core alpha is 0.5 and the halo's is 0.25.
        float scale = state.life * 500F;
        float fade = 1F - state.life;
        pose.pushPose();
        pose.scale(scale, scale, scale);
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb(fade, 1F, 1F, 1F), false);
        pose.scale(1.05F, 1.05F, 1.05F);
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb(fade * 0.5F, 1F, 0.75F, 0.25F), true);
        pose.popPose();
    }
}
