/*
 * Draws fallout rain only for a camera inside the rain entity's sphere. Each frame, extract runs
 * first. It clears the state's frame and applies a cheap horizontal reach test. It then
 * interpolates the entity position, applies the spherical test, and asks
 * FalloutRainColumns.capture for the sheets. submit turns each captured quad into four vertices
 * inside one translucent custom-geometry call, and a null frame draws nothing. Vertex positions
 * are relative to the interpolated entity position, the same origin capture was given.
 */
package com.selnera.client.render;

import com.selnera.entity.effect.FalloutRainEntity;
import com.selnera.util.RegistryUtil;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Fallout rain, drawn while the camera stands inside the rain's radius: the sheets of {@link FalloutRainColumns}
 * around the camera, textured with falling ash. Instanced rendering (when present) draws the same frame data.
 */
public class FalloutRenderer extends CompatEntityRenderer<FalloutRainEntity, FalloutRenderer.State> {

    private static final Identifier TEXTURE = RegistryUtil.id("textures/entity/fallout.png");
    private static final RenderType TYPE = CompatRenderTypes.entityTranslucent(TEXTURE);

    public static final class State extends CompatEntityRenderState {
        /**
         * Null when the camera is outside the rain or when no column produced a sheet; submit then
         * returns without drawing.
         */
        FalloutRainColumns.@Nullable Frame frame;
    }

    public FalloutRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    /**
     * Whether a camera at the given point is close enough to the rain for it to be drawn: inside its radius, plus
     * the reach of the sheets around the camera.
     */
    public static boolean withinRenderDistance(FalloutRainEntity entity, double x, double y, double z) {
        // Only horizontal distance counts here, so height never rules the rain out. Example: scale
        // 50 gives a reach of 60, so a camera 55 blocks east passes at any height.
        double dx = x - entity.getX(), dz = z - entity.getZ();
        double reach = entity.getScale() + FalloutRainColumns.RADIUS;
        return dx * dx + dz * dz <= reach * reach;
    }

    @Override
    public boolean culled(FalloutRainEntity entity) {
        // Visibility is decided in extract by distance to the camera, not by frustum culling of
        // the entity.
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(FalloutRainEntity entity, State state, float partialTicks) {
        // Cleared first so that a state reused from an earlier frame never carries old sheets past
        // one of the early returns below.
        state.frame = null;
        Vec3 camera = CameraInfo.current().pos;
        if (entity.isRemoved() || !withinRenderDistance(entity, camera.x, camera.y, camera.z)) return;
        // Interpolated between the previous and current tick positions, so the sheets' origin
        // moves smoothly between ticks.
        double ex = Mth.lerp(partialTicks, entity.xOld, entity.getX());
        double ey = Mth.lerp(partialTicks, entity.yOld, entity.getY());
        double ez = Mth.lerp(partialTicks, entity.zOld, entity.getZ());
        double dx = camera.x - ex, dy = camera.y - ey, dz = camera.z - ez;
        double scale = entity.getScale();
        // Only a camera inside the rain's sphere sees it.
        if (dx * dx + dy * dy + dz * dz > scale * scale) return;
        // Time is tick count plus the partial tick, so the texture scroll computed in capture
        // advances smoothly within a tick.
        state.frame = FalloutRainColumns.capture(entity.level(), ex, ey, ez, camera, entity.tickCount + partialTicks);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        FalloutRainColumns.Frame frame = state.frame;
        if (frame == null) return;
        // Each quad becomes four corners in the order min-bottom, max-bottom, max-top, min-top,
        // with u0 to u1 across the sheet and v0 to v1 up it. Every vertex gets an upward normal
        // and no overlay.
        sink.submitCustomGeometry(pose, TYPE, (p, buffer) -> {
            float[] v = frame.vertices();
            for (int q = 0; q < frame.count(); q++) {
                int i = q * 10;
                int color = frame.colors()[q];
                int light = frame.lights()[q];
                float x0 = v[i], y0 = v[i + 1], z0 = v[i + 2], x1 = v[i + 3], y1 = v[i + 4], z1 = v[i + 5];
                float u0 = v[i + 6], v0 = v[i + 7], u1 = v[i + 8], v1 = v[i + 9];
                int o = OverlayTexture.NO_OVERLAY;
                Vertexes.vertex(buffer, p, x0, y0, z0, color, u0, v0, o, light, 0F, 1F, 0F);
                Vertexes.vertex(buffer, p, x1, y0, z1, color, u1, v0, o, light, 0F, 1F, 0F);
                Vertexes.vertex(buffer, p, x1, y1, z1, color, u1, v1, o, light, 0F, 1F, 0F);
                Vertexes.vertex(buffer, p, x0, y1, z0, color, u0, v1, o, light, 0F, 1F, 0F);
            }
        });
    }
}
