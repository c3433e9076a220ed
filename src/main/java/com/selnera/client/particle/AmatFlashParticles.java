/*
 * Client-side flash burst effect: `spawn` queues a `Flash` at a world position, the end-of-tick
 * callback ages each one and drops it once it is old, and the world-effect begin hook draws every
 * live flash each frame as a burst of `RAYS` randomly rotated ray cones that grow longer and fade
 * as the flash ages. All three paths share the static `ACTIVE` list, which is also emptied on
 * resource reload and whenever the client level changes. `register` must run once before anything
 * ticks or draws; later calls do nothing.
 */
package com.selnera.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public final class AmatFlashParticles {
    /**
     * Lifetime in ticks, and also the divisor that turns age into the 0..1 intensity used when
     * drawing.
     */
    private static final int MAX_AGE = 10;
    private static final int RAYS = 100;
    private static final List<Flash> ACTIVE = new ArrayList<>();
    private static boolean initialized;
    /**
     * Level seen at the previous tick, so flashes from a world the client has left or switched
     * away from are dropped.
     */
    private static ClientLevel lastLevel;

    private AmatFlashParticles() {}

    /**
     * Idempotent: the `initialized` guard keeps the tick, render and reload hooks from being
     * registered twice.
     */
    public static void register() {
        if (initialized) {
            return;
        }
        initialized = true;
        WorldEffects.init();
        ClientTicks.onEndTick(AmatFlashParticles::tick);
        WorldEffects.onBegin(camera -> {
            if (Minecraft.getInstance().level == null) {
                return;
            }
            float partial = Frames.partialTick();
            // Iterates a snapshot, so `ACTIVE` can change while flashes are submitted without
            // breaking the loop.
            for (Flash flash : List.copyOf(ACTIVE)) {
                flash.submit(camera, partial);
            }
        });
        ClientResourceReloads.register("hbm", "amat_flash", ACTIVE::clear);
    }

    public static void spawn(Level level, double x, double y, double z, float scale) {
        // Only client levels take flashes, so a call made with a server level spawns nothing.
        if (!(level instanceof ClientLevel)) {
            return;
        }
        ACTIVE.add(new Flash(x, y, z, scale));
    }

    public static int active() {
        return ACTIVE.size();
    }

    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        // A change of level, including to or from null, wipes every queued flash before any ageing
        // happens.
        if (level != lastLevel) {
            ACTIVE.clear();
            lastLevel = level;
        }
        if (level == null) {
            return;
        }
        // Walks backwards so removing index `i` never shifts an entry that has not been visited
        // yet.
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            // Post-increment compares the old age: a new flash passes ticks with ages 0 through 9,
            // reaches 10, and is removed on the next tick when 10 >= 10. It is therefore drawn
            // with ages 0 to 10.
            if (ACTIVE.get(i).age++ >= MAX_AGE) {
                ACTIVE.remove(i);
            }
        }
    }

    private static final class Flash {
        private final double x;
        private final double y;
        private final double z;
        private final float scale;
        private int age;

        private Flash(double x, double y, double z, float scale) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scale = scale;
        }

        private void submit(CameraInfo camera, float partial) {
            // A fresh pose per frame, placed relative to the camera and shrunk to 0.2 × `scale`.
            PoseStack pose = new PoseStack();
            pose.translate(x - camera.pos.x, y - camera.pos.y, z - camera.pos.z);
            pose.scale(0.2F * scale, 0.2F * scale, 0.2F * scale);
            // Example: age 4 with partial 0.5 gives 4.5 / 10 = 0.45, so centre alpha is 0.55 and
            // ray lengths are scaled by 0.225. The `min` caps the value at 1 when age 10 plus
            // partial would exceed it.
            double intensity = Math.min(1.0, (age + partial) / (double) MAX_AGE);
            float inverse = (float) (1.0 - intensity);
            float grow = (float) (intensity * 0.5);
            // A fixed seed yields the same ray directions and lengths in every frame and for every
            // flash, so the rays do not jump between frames.
            Random random = new Random(432);
            for (int i = 0; i < RAYS; i++) {
                // The rotations pile up on one shared pose, so each ray's direction builds on all
                // the rays before it. Each ray consumes seven random draws in a fixed order: five
                // angles, then two lengths.
                pose.mulPose(Axis.XP.rotationDegrees(random.nextFloat() * 360.0F));
                pose.mulPose(Axis.YP.rotationDegrees(random.nextFloat() * 360.0F));
                pose.mulPose(Axis.ZP.rotationDegrees(random.nextFloat() * 360.0F));
                pose.mulPose(Axis.XP.rotationDegrees(random.nextFloat() * 360.0F));
                pose.mulPose(Axis.YP.rotationDegrees(random.nextFloat() * 360.0F));
                // `vert1` lies in [15, 35) and `vert2` in [3, 5), both multiplied by `grow`, so
                // the rays start at zero length and reach half those sizes at full intensity.
                float vert1 = (random.nextFloat() * 20.0F + 5.0F + 10.0F) * grow;
                float vert2 = (random.nextFloat() * 2.0F + 1.0F + 2.0F) * grow;
                WorldEffects.submit(pose, CompatRenderTypes.dragonRays(), 1, (drawPose, buffer) ->
                        ray(drawPose, buffer, inverse, vert1, vert2));
            }
        }

        /**
         * Builds an open three-sided pyramid with its apex at the origin and its base an
         * equilateral triangle of radius `vert2` at height `vert1`. The corners lie at 0.866/0.5
         * offsets, 120 degrees apart.
         */
        private static void ray(PoseStack.Pose pose, VertexConsumer buffer, float centreAlpha, float vert1, float vert2) {
            float ax = -0.866F * vert2;
            float az = -0.5F * vert2;
            float bx = 0.866F * vert2;
            float bz = -0.5F * vert2;
            float cz = 1.0F * vert2;

            triangle(pose, buffer, centreAlpha, ax, vert1, az, bx, vert1, bz);
            triangle(pose, buffer, centreAlpha, bx, vert1, bz, 0.0F, vert1, cz);
            triangle(pose, buffer, centreAlpha, 0.0F, vert1, cz, ax, vert1, az);
        }

        private static void triangle(PoseStack.Pose pose, VertexConsumer buffer, float centreAlpha,
                                     float x1, float y1, float z1, float x2, float y2, float z2) {
            // The apex carries the fading centre alpha while both outer corners have alpha 0, so
            // each face fades from the centre outward and the whole flash vanishes as
            // `centreAlpha` reaches 0.
            Vertexes.color(buffer, pose, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, centreAlpha);
            Vertexes.color(buffer, pose, x1, y1, z1, 1.0F, 1.0F, 1.0F, 0.0F);
            Vertexes.color(buffer, pose, x2, y2, z2, 1.0F, 1.0F, 1.0F, 0.0F);
        }
    }
}
