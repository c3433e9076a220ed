/*
 * Keeps a static list of flying world fragments that is advanced once per client tick and drawn at
 * the start of world effects. add captures blocks into a jar and queues a Debris. tick moves each
 * one under gravity, optionally spawns flame particles, and drops it on a block hit or at age 100.
 * submit draws each one interpolated between its last two tick states. init must run before
 * anything is ticked or drawn; leaving the level or a resource reload empties the list.
 */
package com.selnera.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.Jars;
import dev.golem.core.render.Particles;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.WorldInAJar;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * A captured local-world fragment flies on a straight parabolic
 * path (×3 impulse), spins, trails rocket flame, and stops at the first
 * block hit. Only every third debris leaves a trail.
 */
public final class DebrisParticles {

    private static final double MOTION_MULT = 3.0;
    private static final float GRAVITY = 0.15F;
    private static final int MAX_AGE = 100;
    private static final int NO_CLIP_TICKS = 5;
    private static final int TRAIL_AGE = 50;
    private static final int TRAIL_EVERY = 3;

    /**
     * Shared by add, tick, submit and clear on the client thread; entries leave it only by
     * expiring or being cleared.
     */
    private static final List<Debris> ACTIVE = new ArrayList<>();
    private static boolean initialized;

    private DebrisParticles() {
    }

    public static void init() {
        // Repeat calls return here, so the tick, render and reload hooks are registered once.
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        ClientTicks.onEndTick(DebrisParticles::tick);
        WorldEffects.onBegin(DebrisParticles::submit);
        ClientResourceReloads.register("hbm", "debris_particles", DebrisParticles::clear);
    }

    /** Capture a fragment of the originating world around {@code (cX,cY,cZ)} and fling it. */
    public static void add(ClientLevel level, RandomSource rand, double x, double y, double z,
            int cX, int cY, int cZ, int size, int retry, double vx, double vy, double vz) {
        WorldInAJar jar = WorldInAJar.fromLevel(level, cX, cY, cZ, size, retry, rand);
        // An empty capture queues nothing and does not count toward the trail cycle.
        if (jar.isEmpty()) return;
        // Trails depend on the live count: with 0, 3 or 6 active a new fragment trails, with 1, 2,
        // 4 or 5 it does not.
        boolean trails = (ACTIVE.size() % TRAIL_EVERY) == 0;
        ACTIVE.add(new Debris(rand, x, y, z, vx, vy, vz, jar, trails));
    }

    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            // With no level loaded, all fragments are dropped.
            clear();
            return;
        }
        // Walking backward lets remove(i) run without skipping the entry that shifts into slot i.
        for (int i = ACTIVE.size() - 1; i >= 0; --i) {
            ACTIVE.get(i).tick(level);
            if (ACTIVE.get(i).expired) ACTIVE.remove(i);
        }
    }

    private static void submit(CameraInfo camera) {
        if (ACTIVE.isEmpty()) return;
        float pt = Frames.partialTick();
        // Iterating a copy keeps any change to ACTIVE during submission from disturbing this loop.
        for (Debris d : List.copyOf(ACTIVE)) d.submit(camera, pt);
    }

    private static void clear() {
        ACTIVE.clear();
    }

    private static final class Debris {

        private final WorldInAJar jar;
        private final double vx;
        private final double vz;
        private final float spinY;
        private final float spinZ;
        private final boolean trails;
        private final float trailScale;

        private double x;
        private double y;
        private double z;
        private double xo;
        private double yo;
        private double zo;
        private double vy;
        private float turnY;
        private float turnZ;
        private float turnYo;
        private float turnZo;
        private int age;
        private boolean expired;

        private Debris(RandomSource rand, double x, double y, double z,
                double vx, double vy, double vz, WorldInAJar jar, boolean trails) {
            this.xo = this.x = x;
            this.yo = this.y = y;
            this.zo = this.z = z;
            // Horizontal speeds stay fixed after this scaling; only vy changes later. An input vy
            // of 0.3 becomes 0.9, then 0.75 after the first tick.
            this.vx = vx * MOTION_MULT;
            this.vy = vy * MOTION_MULT;
            this.vz = vz * MOTION_MULT;
            this.jar = jar;
            this.trails = trails;
            // A jar 4 tall is raised to 6, giving scale 0.375; one 10 tall gives 0.625.
            this.trailScale = Math.max(jar.sizeY, 6) / 16.0F;
            // Spin is up to 10 degrees per tick on each axis, converted to radians only in submit.
            this.spinY = rand.nextFloat() * 10.0F;
            this.spinZ = rand.nextFloat() * 10.0F;
        }

        private void tick(ClientLevel level) {
            // The previous position and angles are kept so submit can blend toward the current
            // ones by partial tick.
            this.xo = this.x;
            this.yo = this.y;
            this.zo = this.z;
            this.turnYo = this.turnY;
            this.turnZo = this.turnZ;
            ++this.age;
            this.turnY += this.spinY;
            this.turnZ += this.spinZ;

            if (this.trails) {
                ParticleRocketFlame flame = new ParticleRocketFlame(level, this.x, this.y, this.z);
                flame.setScale(this.trailScale);
                flame.setMaxAge(TRAIL_AGE);
                Particles.add(flame);
            }

            // Apply gravity, then clip against blocks between the previous
            // position and the new one.
            this.vy -= GRAVITY;
            Vec3 from = new Vec3(this.x, this.y, this.z);
            Vec3 to = from.add(this.vx, this.vy, this.vz);

            // Ages 1 through 5 skip the block test, so a hit near the spawn point cannot stop the
            // fragment at once.
            if (this.age > NO_CLIP_TICKS) {
                BlockHitResult hit = Compat.clip(level, from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
                if (hit.getType() != HitResult.Type.MISS) {
                    Vec3 at = hit.getLocation();
                    // On a hit the fragment snaps to the hit point and expires without the age
                    // check.
                    this.x = at.x;
                    this.y = at.y;
                    this.z = at.z;
                    this.expired = true;
                    return;
                }
            }

            this.x = to.x;
            this.y = to.y;
            this.z = to.z;

            // Unhit fragments expire after 100 ticks.
            if (this.age >= MAX_AGE) this.expired = true;
        }

        private void submit(CameraInfo camera, float partialTick) {
            PoseStack pose = new PoseStack();
            // Positions are made camera-relative because the fresh PoseStack starts at the
            // identity.
            pose.translate(
                    Mth.lerp(partialTick, this.xo, this.x) - camera.pos.x,
                    Mth.lerp(partialTick, this.yo, this.y) - camera.pos.y,
                    Mth.lerp(partialTick, this.zo, this.z) - camera.pos.z);
            // Y rotation is applied before Z.
            pose.mulPose(new Quaternionf()
                    .rotateY(Mth.lerp(partialTick, this.turnYo, this.turnY) * (float) (Math.PI / 180))
                    .rotateZ(Mth.lerp(partialTick, this.turnZo, this.turnZ) * (float) (Math.PI / 180)));
            // Shifting by half the jar size makes the rotation turn about the jar's centre, not
            // its corner.
            pose.translate(-this.jar.sizeX / 2.0F, -this.jar.sizeY / 2.0F, -this.jar.sizeZ / 2.0F);
            Jars.submit(this.jar, pose, 0);
        }
    }
}
