/*
 * Simulates and draws short-lived spark streaks on the client. Sparks live in one static list that
 * spawn fills. register hooks an end-of-tick update, a per-frame WorldEffects render callback and
 * a resource-reload clear, and does so only once. The tick advances each spark, drops the expired
 * ones and clears the list whenever the client level changes. The render callback turns each
 * spark's stored motion history into line segments relative to its interpolated position. Sparks
 * neither move nor draw until register has been called.
 */
package com.selnera.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side physics sparks rendered through golem-core WorldEffects.
 *
 * <p>Each spark moves by its motion every tick, collides with blocks (zeroing the blocked axis and
 * bouncing off the ground), keeps a short trail of its recent per-tick motions and is drawn as a
 * series of line segments along that trail.
 */
public final class SparkParticles {

    /**
     * Shared by spawn, the tick, the render callback and the reload clear.
     */
    private static final List<Spark> ACTIVE = new ArrayList<>();
    /**
     * Guards against registering the tick and render hooks twice, which would advance every spark
     * twice per tick.
     */
    private static boolean initialized;
    /**
     * The level seen on the previous tick, compared by identity to detect a world change or
     * disconnect.
     */
    private static ClientLevel lastLevel;

    /**
     * Incremented on every spawn and never reset or decremented by this class.
     */
    public static int spawned;

    private SparkParticles() {
    }

    public static void register() {
        if (initialized) {
            return;
        }
        initialized = true;
        WorldEffects.init(); // ensure the WORLD_EFFECTS pass exists
        ClientTicks.onEndTick(SparkParticles::tick);
        WorldEffects.onBegin(camera -> {
            if (Minecraft.getInstance().level == null || ACTIVE.isEmpty()) {
                return;
            }
            float partial = Frames.partialTick();
            // The render callback iterates a copy, so a list change during iteration does not
            // throw ConcurrentModificationException.
            for (Spark spark : List.copyOf(ACTIVE)) {
                spark.submit(camera, partial);
            }
        });
        ClientResourceReloads.register("hbm", "spark_particles", ACTIVE::clear);
    }

    /**
     * @param small short-lived spark with a short trail that starts falling immediately
     */
    public static void spawn(ClientLevel level, double x, double y, double z, double mX, double mY, double mZ,
                             boolean small) {
        ACTIVE.add(new Spark(level.getRandom(), x, y, z, mX, mY, mZ, small));
        spawned++;
    }

    public static int active() {
        return ACTIVE.size();
    }

    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != lastLevel) {
            ACTIVE.clear(); // purge sparks on world change
            lastLevel = level;
        }
        if (level == null) {
            return;
        }
        // Walking backward lets remove(i) shift only entries that have already been visited.
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            if (!ACTIVE.get(i).tick(level)) {
                ACTIVE.remove(i);
            }
        }
    }

    private static final class Spark {
        /**
         * Holds at most thresh entries, oldest first; submit turns them into trail points.
         */
        private final List<double[]> steps = new ArrayList<>(); // per-tick motion copies
        private int thresh;
        private int age;
        private int maxAge;
        private double x;
        private double y;
        private double z;
        private double prevX;
        private double prevY;
        private double prevZ;
        private double motionX;
        private double motionY;
        private double motionZ;
        private static final float GRAVITY = 0.5F;

        private Spark(RandomSource rand, double x, double y, double z, double mX, double mY, double mZ, boolean small) {
            this.prevX = this.x = x;
            this.prevY = this.y = y;
            this.prevZ = this.z = z;
            // scatter motion, then normalize it to a random speed
            double sx = mX + (rand.nextDouble() * 2.0 - 1.0) * 0.4;
            double sy = mY + (rand.nextDouble() * 2.0 - 1.0) * 0.4;
            double sz = mZ + (rand.nextDouble() * 2.0 - 1.0) * 0.4;
            // speed lies in [0.15, 0.45); after the 0.4 factor the scattered direction gets a
            // magnitude of 0.06 to 0.18, plus a flat 0.1 upward.
            double speed = (rand.nextDouble() + rand.nextDouble() + 1.0) * 0.15;
            double len = Math.sqrt(sx * sx + sy * sy + sz * sz);
            this.motionX = sx / len * speed * 0.4;
            this.motionY = sy / len * speed * 0.4 + 0.1;
            this.motionZ = sz / len * speed * 0.4;
            // Normal sparks keep 4 to 6 trail steps and live 20 to 29 ticks.
            this.thresh = 4 + rand.nextInt(3);
            this.maxAge = 20 + rand.nextInt(10);
            if (small) {
                this.thresh = 3; // short trail, 2-4 ticks of life
                this.maxAge = 2 + rand.nextInt(3);
                this.motionY = -Math.abs(this.motionY); // always starts moving downward
            }
            // Seeding the trail with the initial motion gives it a step before the first tick.
            this.steps.add(new double[]{motionX, motionY, motionZ});
        }

        private boolean tick(ClientLevel level) {
            this.prevX = x;
            this.prevY = y;
            this.prevZ = z;
            // age is compared before the increment, so a spark with maxAge 2 survives two ticks
            // and is removed on the third; prev is updated first, so the last frame does not jump.
            if (this.age++ >= this.maxAge) {
                return false;
            }
            // The step is recorded before gravity and collision change the motion, so the trail
            // shows the previous tick's movement.
            this.steps.add(new double[]{motionX, motionY, motionZ});
            while (this.steps.size() > this.thresh) {
                this.steps.remove(0);
            }

            // Gravity of 0.02 per tick is applied before the move; lastY keeps this pre-collision
            // vertical speed for the bounce.
            this.motionY -= 0.02;
            double lastY = this.motionY;
            Vec3 from = new Vec3(x, y, z);
            Vec3 to = from.add(motionX, motionY, motionZ);
            // the block clip needs an entity context
            Entity viewer = Minecraft.getInstance().player;
            // With no player, for example while leaving a world, the spark is dropped.
            if (viewer == null) {
                return false;
            }
            BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, viewer));
            // collision deflection zeroes the blocked axis
            boolean onGround = false;
            if (hit.getType() == HitResult.Type.BLOCK) {
                Vec3 at = hit.getLocation();
                x = at.x;
                y = at.y;
                z = at.z;
                // On a hit the spark snaps to the hit point, and only the axis of the struck face
                // loses its velocity, so the spark slides along walls and floors.
                switch (hit.getDirection().getAxis()) {
                    case X -> motionX = 0.0;
                    case Z -> motionZ = 0.0;
                    case Y -> {
                        onGround = hit.getDirection() == Direction.UP;
                        motionY = 0.0;
                    }
                }
            } else {
                x = to.x;
                y = to.y;
                z = to.z;
            }
            // Only landing on a top face bounces: the falling speed is reversed and damped, so
            // -0.1 becomes 0.08 upward, while a ceiling hit just stops vertical motion.
            if (onGround) {
                motionY = -lastY * 0.8;
            }
            return true;
        }

        private void submit(CameraInfo camera, float partial) {
            if (this.steps.size() < 2) {
                return;
            }
            // The head is interpolated between the last two tick positions so that the streak
            // moves smoothly between ticks.
            double px = prevX + (x - prevX) * partial;
            double py = prevY + (y - prevY) * partial;
            double pz = prevZ + (z - prevZ) * partial;
            PoseStack pose = new PoseStack();
            pose.translate(px - camera.pos.x, py - camera.pos.y, pz - camera.pos.z);

            // trail points: interpolated current position + step accumulation
            List<double[]> points = new ArrayList<>();
            double[] prev = {0, 0, 0}; // current position relative to the interpolated head
            // Walking from the newest step back, each point is the previous one minus that step,
            // giving positions behind the head in pose-local space; with n steps this yields n-1
            // points starting at the origin, and the final computed point is not added.
            for (int i = this.steps.size() - 1; i > 0; i--) {
                points.add(prev);
                prev = new double[]{prev[0] - this.steps.get(i)[0], prev[1] - this.steps.get(i)[1],
                        prev[2] - this.steps.get(i)[2]};
            }
            // Because n steps give n-1 points, a trail needs at least three stored steps before
            // anything is drawn.
            if (points.size() < 2) {
                return;
            }
            WorldEffects.submit(pose, LineRenderTypes.lines(3.0F), 2, (last, buffer) -> strip(last, buffer, points));
        }

        private static void strip(PoseStack.Pose pose, VertexConsumer buffer,
                                  List<double[]> points) {
            // each segment is emitted as its own vertex pair with its direction as the normal
            for (int i = 0; i + 1 < points.size(); i++) {
                double[] a = points.get(i);
                double[] b = points.get(i + 1);
                float nx = (float) (b[0] - a[0]);
                float ny = (float) (b[1] - a[1]);
                float nz = (float) (b[2] - a[2]);
                float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                // A zero-length segment has no direction to normalize, so it is skipped rather
                // than emitted with a NaN normal.
                if (len <= 0.0F) {
                    continue;
                }
                nx /= len;
                ny /= len;
                nz /= len;
                Vertexes.line(buffer, pose, (float) a[0], (float) a[1], (float) a[2], 0xFFFFFFFF, nx, ny, nz, 3.0F);
                Vertexes.line(buffer, pose, (float) b[0], (float) b[1], (float) b[2], 0xFFFFFFFF, nx, ny, nz, 3.0F);
            }
        }
    }
}
