/*
 * Renders a short-lived puff entity as translucent quads that face the camera. The constructor
 * builds a render type from the sprite name and keeps two functions that read the entity's current
 * and maximum age. extract turns those into a life fraction from 0 to 1 and records the entity id
 * as a seed. submit uses the life fraction for size and alpha, and the seed for a fixed scatter of
 * the quads.
 */
package com.selnera.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.function.ToIntFunction;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

/**
 * Gas and smoke puffs drifting as entities: each a few overlapping sprites turned to the camera,
 * swelling and fading out over the puff's life. The name picks the sprite.
 */
public class RenderMultiCloud<T extends Entity> extends CompatEntityRenderer<T, RenderMultiCloud.State> {

    /** Sprites per puff, spread a little round its centre. */
    private static final int PUFFS = 4;

    private final RenderType type;
    /**
     * Reads the puff's age in ticks. It is only used in extract, where maxAge divides it.
     */
    private final ToIntFunction<T> particleAge;
    private final ToIntFunction<T> maxAge;

    public static final class State extends CompatEntityRenderState {
        float life;
        int seed;
    }

    public RenderMultiCloud(EntityRendererProvider.Context context, String name, ToIntFunction<T> particleAge, ToIntFunction<T> maxAge) {
        super(context);
        this.shadowRadius = 0F;
        // The sprite is textures/particle/<name>.png in the hbm namespace, drawn with a
        // translucent entity type so the alpha fade shows.
        this.type = CompatRenderTypes.entityTranslucent(Ids.of("hbm", "textures/particle/" + name + ".png"));
        this.particleAge = particleAge;
        this.maxAge = maxAge;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        // Adding partialTicks smooths growth between ticks. max(1, …) avoids a division by zero
        // when maxAge is 0 or less, and the clamp holds life in 0..1. For example, age 10 at
        // partial 0.5 with a max of 42 gives 0.25.
        state.life = Math.clamp((particleAge.applyAsInt(entity) + partialTicks) / Math.max(1, maxAge.applyAsInt(entity)), 0F, 1F);
        state.seed = entity.getId();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        float life = state.life;
        int seed = state.seed;
        int light = state.lightCoords;
        // Swells to three times its size and fades to nothing as it ages.
        float size = 0.5F + life * 1.5F;
        // Alpha drops from 0.75 opacity to 0 while RGB stays white. At life 0.5, alpha is
        // (int)(0.5*0.75*255) = 95, shifted into the top byte.
        int color = (int) ((1F - life) * 0.75F * 255F) << 24 | 0xFFFFFF;
        pose.pushPose();
        // The quads are built in the XY plane, so rotating by the camera orientation turns them to
        // face the viewer.
        pose.mulPose(camera.orientation);
        sink.submitCustomGeometry(pose, type, (entry, buffer) -> {
            for (int i = 0; i < PUFFS; i++) {
                // Each % 7 - 3 gives -3..3 for non-negative inputs, which is then scaled by 0.1
                // and size. For seed 0 and i 1, dx is (17%7-3) = 0 and dy is (29%7-3) = -2, that
                // is -0.2*size.
                float dx = ((seed * 31 + i * 17) % 7 - 3) * 0.1F * size, dy = ((seed * 13 + i * 29) % 7 - 3) * 0.1F * size;
                // Each quad is 2*size on a side with a +Z normal and UVs covering the whole
                // sprite. V is flipped so the sprite's top row sits at +y.
                Vertexes.vertex(buffer, entry, dx - size, dy - size, 0F, color, 0F, 1F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
                Vertexes.vertex(buffer, entry, dx + size, dy - size, 0F, color, 1F, 1F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
                Vertexes.vertex(buffer, entry, dx + size, dy + size, 0F, color, 1F, 0F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
                Vertexes.vertex(buffer, entry, dx - size, dy + size, 0F, color, 0F, 0F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
            }
        });
        pose.popPose();
    }
}
