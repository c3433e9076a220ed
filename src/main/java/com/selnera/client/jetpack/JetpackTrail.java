/*
 * Records recent positions with per-point ages and draws them as a glowing strip that faces the
 * viewer. Callers feed positions through tryAddNewPos, age them once per tick with tick, and draw
 * with submit. The points and ages lists run in parallel and must stay the same length. submit
 * maps each world point into the pose's local space, and drawRibbon builds the strip from the
 * oldest point to the newest, fading out at both ends.
 */
package com.selnera.client.jetpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Trail behind a jetpack: a camera-facing ribbon through the last few points.
 */
public final class JetpackTrail {

    private static final Identifier FRESNEL = Ids.of("hbm", "textures/models/bfg/fresnel_ms.png");
    private static final float WIDTH = 0.025F;
    private static final float END_FADE = 0.15F;

    private final List<Vec3> points = new ArrayList<>();
    private final List<Integer> ages = new ArrayList<>();

    /**
     * A point is appended only when it is more than 0.1 from the last one. Otherwise the last
     * point moves to pos and its age restarts, so a hovering jetpack refreshes one point instead
     * of stacking duplicates.
     */
    public void tryAddNewPos(Vec3 pos) {
        if (points.isEmpty()) {
            points.add(pos);
            ages.add(0);
        } else if (points.get(points.size() - 1).distanceTo(pos) > 0.1) {
            points.add(pos);
            ages.add(0);
        } else {
            points.set(points.size() - 1, pos);
            ages.set(ages.size() - 1, 0);
        }
    }

    public boolean tick() {
        // Removing at i shifts the next element into slot i, so i steps back to visit it. A point
        // survives 20 ticks after it was last added or refreshed.
        for (int i = 0; i < points.size(); i++) {
            int age = ages.get(i) + 1;
            if (age > 20) {
                points.remove(i);
                ages.remove(i);
                i--;
            } else {
                ages.set(i, age);
            }
        }
        return !points.isEmpty();
    }

    public boolean isEmpty() {
        // This is stricter than tick's result: a single point still counts as empty, since a strip
        // needs two.
        return points.size() < 2;
    }

    /**
     * Submits the ribbon in the current render pose.
     */
    public void submit(PoseStack pose, CameraInfo camera) {
        if (points.size() < 2) return;

        // Resolve camera-space ribbon points back into the pose's local space.
        Matrix4f worldToLocal = new Matrix4f(pose.last().pose()).invert();
        List<Vec3> localPoints = new ArrayList<>(points.size());
        for (Vec3 point : points) localPoints.add(worldToLocal(point, camera, worldToLocal));
        // Mapping the render-space origin through the same inverse gives the viewer's local
        // position, which each segment uses as its view direction.
        Vector3f local = new Vector3f(0f, 0f, 0f).mulPosition(worldToLocal);
        Vec3 localCamera = new Vec3(local.x(), local.y(), local.z());
        Matrix4f localToCamera = new Matrix4f(pose.last().pose());
        pose.pushPose();
        WorldEffects.submit(pose, CompatRenderTypes.plasmaGlow(FRESNEL), 3,
                (entry, vertices) -> drawRibbon(entry, vertices, localPoints, localCamera, localToCamera));
        pose.popPose();
    }

    private static Vec3 worldToLocal(Vec3 point, CameraInfo camera, Matrix4f worldToLocal) {
        Vec3 relative = point.subtract(camera.pos);
        Vector3f transformed = camera.worldToRender(
                new Vector3f((float) relative.x, (float) relative.y, (float) relative.z));
        Vector3f local = transformed.mulPosition(worldToLocal);
        return new Vec3(local.x(), local.y(), local.z());
    }

    private void drawRibbon(PoseStack.Pose pose, VertexConsumer vertices, List<Vec3> localPoints,
                            Vec3 cameraPos, Matrix4f localToCamera) {
        if (localPoints.size() < 2) return;

        Vec3 start = localPoints.get(0);
        // The start cap is drawn at zero alpha. Its side vector is perpendicular to both the first
        // segment and the view direction, and v values 1 and 0 mark the two edges.
        Vec3 side = cross(localPoints.get(1).subtract(start), cameraPos.subtract(start), localToCamera);
        vertex(vertices, pose, start.add(side), 0f, 1f, fade(0f));
        vertex(vertices, pose, start.subtract(side), 0f, 0f, fade(0f));

        // Each later point adds a centre-line vertex at the segment midpoint (v 0.5) and two edge
        // vertices, so n points emit 2 + 3(n-1) vertices.
        for (int i = 1; i < localPoints.size(); i++) {
            Vec3 prev = localPoints.get(i - 1);
            Vec3 curr = localPoints.get(i);
            // The last point has no next point, so its tangent falls back to the final segment's
            // direction.
            Vec3 next = i < localPoints.size() - 1 ? localPoints.get(i + 1) : curr;

            // With 5 points, i=2 gives t = 2/4 = 0.5 and midT = 1.5/4 = 0.375, so u runs from 0 at
            // the oldest point to 1 at the newest.
            float t = (float) i / (localPoints.size() - 1);
            side = cross(next.subtract(prev), cameraPos.subtract(prev), localToCamera);
            float midT = (i - 0.5F) / (localPoints.size() - 1);
            Vec3 mid = prev.add(curr.subtract(prev).scale(0.5));
            vertex(vertices, pose, mid, midT, 0.5f, fade(midT));
            vertex(vertices, pose, curr.add(side), t, 1f, fade(t));
            vertex(vertices, pose, curr.subtract(side), t, 0f, fade(t));
        }
    }

    /**
     * Rescales the unit side vector so that, after the pose's direction transform, its half-width
     * is WIDTH in camera space whatever the pose scale. A zero transformed length gives no offset
     * rather than a division by zero.
     */
    private static Vec3 cross(Vec3 tangent, Vec3 viewDir, Matrix4f localToCamera) {
        Vec3 result = tangent.cross(viewDir).normalize();
        Vector3f localResult = localToCamera.transformDirection(
                new Vector3f((float) result.x, (float) result.y, (float) result.z));
        float length = localResult.length();
        return result.scale(length == 0f ? 0f : WIDTH / length);
    }

    private static float fade(float progress) {
        // Alpha ramps up over the first 0.15 of progress and down over the last 0.15, peaking at
        // 0.7. Progress 0.075 gives 0.5 * 1 * 0.7 = 0.35, and progress 1.0 gives 0.
        return remap01(progress, 0f, END_FADE) * remap01(progress, 1f, 1f - END_FADE) * 0.7F;
    }

    private static float remap01(float value, float start, float end) {
        if (start == end) return value >= start ? 1f : 0f;
        return clamp((value - start) / (end - start), 0f, 1f);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose pose, Vec3 pos, float u, float v, float alpha) {
        Vertexes.vertex(vertices, pose, (float) pos.x, (float) pos.y, (float) pos.z,
                0.7F, 0.7F, 0.7F, alpha, u, v, 0, 15728880, 0f, 1f, 0f);
    }
}
