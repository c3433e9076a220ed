/*
 * Draws a vertical beam as two octagonal prisms of height 250: an outer one of radius 0.5 and an
 * inner one of radius 0.25. Each prism is queued as separate custom geometry with the dragon-rays
 * render type. The two colours are fixed per renderer at construction, with alpha forced opaque.
 * The state carries only an age that extract never sets, so the column looks the same on every
 * frame. Culling is off, so the beam draws even when its entity is out of view.
 */
package com.selnera.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * A vertical column of light, drawn as an outer and an inner octagonal prism in two colours.
 */
public class RenderLaserColumn<T extends Entity> extends CompatEntityRenderer<T, RenderLaserColumn.State> {

    public static class State extends CompatEntityRenderState {
        float age;
    }

    private final int outer;
    private final int inner;

    protected RenderLaserColumn(EntityRendererProvider.Context context, int outer, int inner) {
        super(context);
        // The low 24 bits keep the RGB and full alpha is ORed in, e.g. 0x40FF8800 becomes
        // 0xFFFF8800.
        this.outer = 0xFF000000 | outer & 0xFFFFFF;
        this.inner = 0xFF000000 | inner & 0xFFFFFF;
        this.shadowRadius = 0;
    }

    /**
     * Column height in entity-local units, counted up from the entity's origin.
     */
    private static final int HEIGHT = 250;

    /** The shared geometry: an eight-sided column of the given radius. */
    static void column(VertexConsumer buffer, PoseStack.Pose pose, double radius, int color) {
        // The walk starts at angle zero, the corner (radius, 0).
        double lastX = radius;
        double lastZ = 0.0;

        for(int i = 0; i < 8; i++) {
            Vec3 current = new Vec3(lastX, 0, lastZ);
            // Each step turns the corner 45 degrees about Y, and eight steps close the ring at the
            // start; with radius 0.5 the second corner is about (0.354, -0.354).
            Vec3 next = current.yRot((float) Math.toRadians(45));

            // Each side is six vertices forming two triangles: top, bottom, next bottom, then top,
            // next bottom, next top. That gives 48 vertices per column.
            vertex(buffer, pose, lastX, HEIGHT, lastZ, color);
            vertex(buffer, pose, lastX, 0, lastZ, color);
            vertex(buffer, pose, next.x, 0, next.z, color);
            vertex(buffer, pose, lastX, HEIGHT, lastZ, color);
            vertex(buffer, pose, next.x, 0, next.z, color);
            vertex(buffer, pose, next.x, HEIGHT, next.z, color);

            // The rotated corner becomes the start of the next side.
            lastX = next.x;
            lastZ = next.z;
        }
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, double x, double y, double z, int color) {
        // Double coordinates are narrowed to float here, the form Vertexes.color takes.
        Vertexes.color(buffer, pose, (float) x, (float) y, (float) z, color);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * Left empty, so the state's age stays 0 and the column has no per-frame data.
     */
    @Override
    public void extract(T entity, State state, float partialTicks) {
    }

    @Override
    public boolean culled(T entity) {
        return false;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        RenderType type = CompatRenderTypes.dragonRays();

        // Both prisms use the same render type; the outer one is queued first, then the inner one.
        sink.submitCustomGeometry(poseStack, type, (pose, buffer) -> column(buffer, pose, 0.5, outer));
        sink.submitCustomGeometry(poseStack, type, (pose, buffer) -> column(buffer, pose, 0.25, inner));
    }
}
