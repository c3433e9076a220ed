/*
 * Draws the rainbow cloud as a translucent core and an additive halo 10% wider. Both use one
 * colour, which extract picks from a hue that cycles with age. The scale comes from the entity's
 * own scale field, not from a lifetime.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.effect.CloudFleijaRainbowEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

/** The rainbow F.L.E.I.J.A. blast: a growing sphere whose colour runs through the hues. */
public class RenderCloudRainbow extends CompatEntityRenderer<CloudFleijaRainbowEntity, RenderCloudRainbow.State> {

    public static final class State extends CompatEntityRenderState {
        float scale;
        int color;
    }

    public RenderCloudRainbow(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(CloudFleijaRainbowEntity entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(CloudFleijaRainbowEntity entity, State state, float partialTicks) {
        // The partial tick is added straight onto the stored scale, not interpolated between two
        // ticks.
        state.scale = entity.scale + partialTicks;
        // The hue steps 0.02 a tick, so a full cycle takes 50 ticks: age 60 gives 1.2, wrapped to
        // 0.2, at full saturation and value.
        state.color = Mth.hsvToRgb((entity.age + partialTicks) * 0.02F % 1F, 1F, 1F);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Unpacks the packed RGB into 0 to 1 channels: 0xFF8000 gives 1, about 0.5 and 0.
        float r = (state.color >> 16 & 0xFF) / 255F, g = (state.color >> 8 & 0xFF) / 255F, b = (state.color & 0xFF) / 255F;
        pose.pushPose();
        pose.scale(state.scale, state.scale, state.scale);
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb(1F, r, g, b), false);
        pose.scale(1.1F, 1.1F, 1.1F);
        // The halo reuses the same colour at a quarter of the alpha.
        RenderCloudFleija.sphere(pose, sink, CloudRenderTypes.argb(0.25F, r, g, b), true);
        pose.popPose();
    }
}
