/*
 * Renders a lit explosive entity as its block state. extract copies the block state, a fuse count
 * interpolated between ticks, and the age. submit skips empty blocks, spins the block about its
 * centre, enlarges it during the last 10 fuse ticks, and picks a white overlay on alternating
 * five-tick spans of the fuse.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityTntNtm;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBlockRenderState;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * A lit bomb block of the mod, drawn as its block tumbling as it flies, swelling in its last ticks
 * and flashing white every few ticks as its fuse burns down.
 */
public class RenderTNTPrimedBase extends CompatEntityRenderer<EntityTntNtm, RenderTNTPrimedBase.State> {

    public static final class State extends CompatEntityRenderState {
        final CompatBlockRenderState block = new CompatBlockRenderState();
        float fuse;
        float age;
    }

    public RenderTNTPrimedBase(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityTntNtm entity, State state, float partialTicks) {
        state.block.extract(entity.getBlockState());
        // Subtracting partialTicks makes the fuse count down smoothly within a tick. With the +1,
        // fuse 20 at partial 0.25 gives 20.75.
        state.fuse = entity.getFuse() - partialTicks + 1F;
        state.age = entity.tickCount + partialTicks;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.block.isEmpty()) return;
        pose.pushPose();
        // The half-block lift here and the -0.5 shift further down together make the spins and
        // swell act about the block's centre rather than its corner.
        pose.translate(0F, 0.5F, 0F);
        // Spins at 20° per tick on Y and 13° per tick on X. Different rates keep the two turns out
        // of step.
        pose.mulPose(Axis.YP.rotationDegrees(state.age * 20F % 360F));
        pose.mulPose(Axis.XP.rotationDegrees(state.age * 13F % 360F));
        // The swell is (1 - fuse/10)^4, so growth starts slowly and reaches 30% at fuse 0. At fuse
        // 5 it is 0.0625, a scale of about 1.019.
        if (state.fuse < 10F) {
            float swell = 1F - state.fuse / 10F;
            swell *= swell;
            swell *= swell;
            float scale = 1F + swell * 0.3F;
            pose.scale(scale, scale, scale);
        }
        pose.translate(-0.5F, -0.5F, -0.5F);
        // The int cast floors the fuse before the five-tick spans alternate: fuse 0–4 and 10–14
        // flash, fuse 5–9 does not.
        boolean flash = (int) state.fuse / 5 % 2 == 0;
        // A u of 1 gives the full white tint and 0 none. A v of 10 is the row without the red hurt
        // tint.
        int overlay = OverlayTexture.pack(OverlayTexture.u(flash ? 1F : 0F), 10);
        sink.submitBlock(pose, state.block, state.lightCoords, overlay);
        pose.popPose();
    }
}
