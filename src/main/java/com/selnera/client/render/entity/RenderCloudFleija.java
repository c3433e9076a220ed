/*
 * Draws the F.L.E.I.J.A. cloud from two numbers read off the entity each frame: a core scale from
 * EntityCloudFleija.coreScale, and a fade that falls from 1 to 0 over the lifetime. submit scales
 * the pose once and draws a translucent core. It then draws six additive shells, each scaled again
 * on top of the last, all inside one push and pop. The static sphere helper is shared with the
 * other cloud renderers.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.effect.EntityCloudFleija;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * The F.L.E.I.J.A. blast: a bright core swelling as the cloud lives, wrapped in shells of a fainter
 * additive glow that fade as it ends.
 */
public class RenderCloudFleija extends CompatEntityRenderer<EntityCloudFleija, RenderCloudFleija.State> {

    public static final class State extends CompatEntityRenderState {
        float scale;
        float fade;
    }

    public RenderCloudFleija(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(EntityCloudFleija entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityCloudFleija entity, State state, float partialTicks) {
        float age = entity.age(partialTicks);
        state.scale = EntityCloudFleija.coreScale(age, entity.lifetime());
        // Dividing by at least 1 keeps a zero lifetime from dividing by zero. An age of 30 in a
        // lifetime of 120 gives 0.25, so the fade is 0.75.
        state.fade = 1F - Math.clamp(age / Math.max(1, entity.lifetime()), 0F, 1F);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        pose.scale(state.scale, state.scale, state.scale);
        sphere(pose, sink, CloudRenderTypes.argb(state.fade, 0.5F, 0.75F, 1F), false);
        // The scales compound because the pose is never reset inside the loop, so shell six is
        // 1.05 to the sixth, about 1.34 times the core.
        for (int shell = 0; shell < 6; shell++) {
            pose.scale(1.05F, 1.05F, 1.05F);
            // Each shell carries 15% of the core's alpha, for example 0.1125 at a fade of 0.75.
            sphere(pose, sink, CloudRenderTypes.argb(state.fade * 0.15F, 0.25F, 0.5F, 1F), true);
        }
        pose.popPose();
    }

    /** The sphere model at full brightness in the given colour. */
    static void sphere(PoseStack pose, SubmitSink sink, int color, boolean additive) {
        // The additive flag picks the additive render type and otherwise the translucent one, and
        // the sphere is drawn with no overlay.
        sink.submitCustomGeometry(pose, additive ? CloudRenderTypes.ADDITIVE : CloudRenderTypes.TRANSLUCENT,
                (entry, buffer) -> NtmEntityModels.SPHERE.renderAll(entry, buffer, 0xF000F0, OverlayTexture.NO_OVERLAY, color));
    }
}
