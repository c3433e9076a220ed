/*
 * Reads one life fraction from the entity each frame, and submit derives everything else from it.
 * The scale grows as the square root of life, up to 100. The core alpha falls to 0, and an
 * additive halo 10% wider carries a quarter of that alpha.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.effect.EntityCloudSolinium;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The solinium blast: a blue sphere that swells fast and thins out over the cloud's life. */
public class RenderCloudSolinium extends CompatEntityRenderer<EntityCloudSolinium, RenderCloudSolinium.State> {

    public static final class State extends CompatEntityRenderState {
        float life;
    }

    public RenderCloudSolinium(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(EntityCloudSolinium entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityCloudSolinium entity, State state, float partialTicks) {
        // The fraction is age over lifetime, held to 0 to 1. A divisor of at least 1 keeps a zero
        // lifetime from dividing by zero.
        state.life = Math.clamp(entity.age(partialTicks) / Math.max(1, entity.lifetime()), 0F, 1F);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // The square root front-loads the growth: a life of 0.25 already gives 50, half of the
        // final 100.
        float scale = (float) Math.sqrt(state.life) * 100F;
        pose.pushPose();
        pose.scale(scale, scale, scale);
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb(1F - state.life, 0.25F, 0.25F, 1F), false);
        pose.scale(1.1F, 1.1F, 1.1F);
        // At a life of 0.5 the core alpha is 0.5 and the halo's is 0.125.
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb((1F - state.life) * 0.25F, 0F, 0.5F, 1F), true);
        pose.popPose();
    }
}
