package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Draws beams along a vector in the current pose: lightning, lasers, tracers. A beam runs from the
 * origin to the skeleton's tip in segments whose joints are shaken off the straight line by the
 * wave; its width is measured across the skeleton, so scaling the pose across a beam widens it.
 * Solid beams are additive, layer on layer from the inner colour to the outer.
 */
public final class BeamPronter {

    public enum EnumWaveType {
        /** Joints shaken at random, the same for the same start value. */
        RANDOM,
        /** Joints on a helix that turns once along the beam, starting at {@code start} degrees. */
        SPIRAL,
        STRAIGHT
    }

    public enum EnumBeamType {
        SOLID,
        LINE
    }

    private BeamPronter() {}

    /** A straight solid beam. */
    public static void prontBeam(PoseStack pose, SubmitSink sink, Vec3 skeleton, int outerColor, int innerColor,
            int layers, float thickness) {
        prontBeam(pose, sink, skeleton, EnumWaveType.STRAIGHT, EnumBeamType.SOLID, 0, 1, 0F, outerColor, innerColor,
                layers, thickness);
    }

    /**
     * @param start     seed of a random wave, first angle of a spiral
     * @param segments  joints along the beam, at least one
     * @param size      how far a joint strays from the straight line
     * @param layers    solid layers, each {@code thickness} wider than the last
     */
    public static void prontBeam(PoseStack pose, SubmitSink sink, Vec3 skeleton, EnumWaveType wave, EnumBeamType beam,
            int start, int segments, float size, int outerColor, int innerColor, int layers, float thickness) {
        Vector3f dir = new Vector3f((float) skeleton.x, (float) skeleton.y, (float) skeleton.z);
        if (dir.lengthSquared() == 0F) return;
        int count = Math.max(1, segments);
        Vector3f[] across = across(dir);
        Vector3f[] joints = new Vector3f[count + 1];
        Random random = new Random(start);
        for (int i = 0; i <= count; i++) {
            Vector3f joint = new Vector3f(dir).mul((float) i / count);
            // The ends stay on the line so the beam meets its source and target.
            if (i > 0 && i < count) {
                float a = 0F, b = 0F;
                switch (wave) {
                    case RANDOM -> {
                        a = (random.nextFloat() - 0.5F) * 2F * size;
                        b = (random.nextFloat() - 0.5F) * 2F * size;
                    }
                    case SPIRAL -> {
                        double angle = Math.toRadians(start + 360.0 * i / count);
                        a = (float) Math.cos(angle) * size;
                        b = (float) Math.sin(angle) * size;
                    }
                    case STRAIGHT -> { }
                }
                joint.add(new Vector3f(across[0]).mul(a)).add(new Vector3f(across[1]).mul(b));
            }
            joints[i] = joint;
        }
        if (beam == EnumBeamType.LINE) {
            sink.submitCustomGeometry(pose, CompatRenderTypes.lines(), (entry, buffer) -> {
                for (int i = 0; i < count; i++) {
                    Vector3f n = new Vector3f(joints[i + 1]).sub(joints[i]).normalize();
                    Vertexes.line(buffer, entry, joints[i].x, joints[i].y, joints[i].z, 0xFF000000 | outerColor, n.x, n.y, n.z);
                    Vertexes.line(buffer, entry, joints[i + 1].x, joints[i + 1].y, joints[i + 1].z, 0xFF000000 | outerColor, n.x, n.y, n.z);
                }
            });
            return;
        }
        sink.submitCustomGeometry(pose, CompatRenderTypes.additive(), (entry, buffer) -> {
            for (int layer = 1; layer <= Math.max(1, layers); layer++) {
                int color = blend(innerColor, outerColor, layers <= 1 ? 0F : (layer - 1F) / (layers - 1F));
                float width = thickness * layer;
                for (int i = 0; i < count; i++) {
                    for (Vector3f side : across) {
                        quad(buffer, entry, joints[i], joints[i + 1], side, width, width, color, color);
                    }
                }
            }
        });
    }

    /** A straight beam whose colour runs from {@code startColor} at the origin to {@code endColor} at the tip. */
    public static void prontBeamGradient(PoseStack pose, SubmitSink sink, Vec3 skeleton, int startColor, int endColor,
            float thickness) {
        taper(pose, sink, skeleton, startColor, endColor, thickness, thickness);
    }

    /** A straight tracer narrowing from {@code thick} at the origin to {@code thin} at the tip, coloured from {@code color} to {@code impact}. */
    public static void prontBulletGradient(PoseStack pose, SubmitSink sink, Vec3 skeleton, int color, int impact,
            float thick, float thin) {
        taper(pose, sink, skeleton, color, impact, thick, thin);
    }

    /** A bullet tracer along +X: a coloured sheath around a brighter core. */
    public static void prontBulletStandard(PoseStack pose, SubmitSink sink, double length, int color, int core) {
        Vec3 skeleton = new Vec3(length, 0, 0);
        taper(pose, sink, skeleton, color, color, 0.0625F, 0.0625F);
        taper(pose, sink, skeleton, core, core, 0.03125F, 0.03125F);
    }

    private static void taper(PoseStack pose, SubmitSink sink, Vec3 skeleton, int fromColor, int toColor, float fromWidth,
            float toWidth) {
        Vector3f dir = new Vector3f((float) skeleton.x, (float) skeleton.y, (float) skeleton.z);
        if (dir.lengthSquared() == 0F) return;
        Vector3f[] across = across(dir);
        Vector3f origin = new Vector3f();
        sink.submitCustomGeometry(pose, CompatRenderTypes.additive(), (entry, buffer) -> {
            for (Vector3f side : across) quad(buffer, entry, origin, dir, side, fromWidth, toWidth, fromColor, toColor);
        });
    }

    /** Two unit vectors square to {@code dir} and to each other. */
    private static Vector3f[] across(Vector3f dir) {
        Vector3f n = new Vector3f(dir).normalize();
        Vector3f u = Math.abs(n.y) > 0.99F ? new Vector3f(1F, 0F, 0F) : new Vector3f(n).cross(0F, 1F, 0F).normalize();
        Vector3f v = new Vector3f(n).cross(u).normalize();
        return new Vector3f[] {u, v};
    }

    /** A band from {@code a} to {@code b} spread along {@code side}, double-sided. */
    private static void quad(VertexConsumer buffer, PoseStack.Pose entry, Vector3f a, Vector3f b, Vector3f side,
            float widthA, float widthB, int colorA, int colorB) {
        float[][] corners = {
                {a.x - side.x * widthA, a.y - side.y * widthA, a.z - side.z * widthA},
                {a.x + side.x * widthA, a.y + side.y * widthA, a.z + side.z * widthA},
                {b.x + side.x * widthB, b.y + side.y * widthB, b.z + side.z * widthB},
                {b.x - side.x * widthB, b.y - side.y * widthB, b.z - side.z * widthB}};
        int[] colors = {colorA, colorA, colorB, colorB};
        for (int i = 0; i < 4; i++) Vertexes.color(buffer, entry, corners[i][0], corners[i][1], corners[i][2], 0xFF000000 | colors[i]);
        for (int i = 3; i >= 0; i--) Vertexes.color(buffer, entry, corners[i][0], corners[i][1], corners[i][2], 0xFF000000 | colors[i]);
    }

    private static int blend(int from, int to, float t) {
        int r = (int) ((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
        int g = (int) ((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return r << 16 | g << 8 | b;
    }
}
