/*
 * Turns a mob killed by the crucible effect into client-side gore. handle takes the death payload,
 * captures the entity's mesh, cuts it with MobCutter, and spawns flying pieces, blood streaks and
 * spark bursts from the cut faces. Every object lives in one of four static lists; tick advances
 * and prunes them each client tick, and render draws them through WorldEffects each frame. Blood
 * that strikes a block during its tick turns into a Decal, which clips the nearby block faces into
 * a textured splat. register must run for tick and render to be hooked at all.
 */
package com.selnera.client.crucible;

import com.selnera.physics.Box;
import com.selnera.physics.CollisionSource;
import com.selnera.physics.Mat3;
import com.selnera.physics.V3;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.Bloom;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.EntityMeshes;
import dev.golem.core.render.Poses;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;

/** Client-side slicing of mobs killed by the crucible: cut pieces, blood streaks,
 *  sparks and blood decals, simulated and rendered here. */
public final class SlicedMobs {
    private SlicedMobs() {}

    /**
     * Cap texture when the int bits of aux[4] are 0; CRUCIBLE_CAP below is used for any other
     * value.
     */
    private static final Identifier GORE_GENERIC =
            Ids.of("hbm", "textures/misc/gore_generic.png");
    private static final Identifier CRUCIBLE_CAP =
            Ids.of("hbm", "textures/misc/crucible_cap.png");
    /**
     * Texture of the blood streak quads drawn by renderBlood; BLOOD_DECAL below is used only for
     * decal meshes.
     */
    private static final Identifier BLOOD = Ids.of("hbm", "textures/misc/blood0.png");
    private static final Identifier BLOOD_DECAL =
            Ids.of("hbm", "textures/misc/blood_dec1.png");
    /** Spark streak texture. */
    private static final Identifier SPARK =
            Ids.of("hbm", "textures/models/bfg/particle.png");

    /** Live gib counts: [slices, blood streaks, sparks, decals]. */
    public static int[] live() { return new int[] { SLICED.size(), BLOOD_STREAKS.size(),
                                                    SPARKS.size(), DECALS.size() }; }

    /** Cuts the killed mob's captured mesh along the payload's plane and spawns the
     *  pieces, blood and sparks. */
    public static void handle(com.selnera.packet.SpecialDeathPayload p) {
        // Only the crucible effect (ID 3) is handled here.
        if (p.effectId() != 3 || p.auxData().length < 5) return;
        // The payload is dropped without effect when no client level is loaded or its entity id
        // does not resolve to a LivingEntity.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.multiplayer.ClientLevel level = mc.level;
        if (level == null) return;
        net.minecraft.world.entity.Entity ent = level.getEntity(p.entityId());
        if (!(ent instanceof net.minecraft.world.entity.LivingEntity living)) return;
        // aux[4] is read as raw int bits, not as a number, so the id survives the float array
        // unchanged; aux[0..2] serve later as the cut normal, and the whole array goes to
        // MobCutter.cut.
        float[] aux = p.auxData(); int id = Float.floatToIntBits(aux[4]);
        // capBloom holds only for id 1, which also enables the sparks below; id 0 picks the
        // generic gore texture.
        Identifier capTex = id == 0 ? GORE_GENERIC : CRUCIBLE_CAP; boolean capBloom = id == 1;
        // The mesh is captured at the current partial tick before the entity is discarded, so the
        // pieces start from the pose last drawn.
        EntityMeshes.Mesh mesh = EntityMeshes.capture(living,
                Frames.partialTick());
        // The entity is removed from the client level even when capture yields no mesh, in which
        // case nothing else spawns.
        ent.discard();
        if (mesh == null) return;
        // Only the debug counter uses this cube count.
        lastMeshCubes = mesh.cubes().size();
        double ex = ent.getX(), ey = ent.getY(), ez = ent.getZ();
        // Cut geometry is relative to the entity position, which is why cap points get ex, ey, ez
        // added below; the collision source lets MobCutter see block boxes.
        MobCutter.Result result = MobCutter.cut(mesh.cubes(), aux, ex, ey, ez, collisions(level));
        List<MobCutter.Triangle> capTris = result.capTriangles();
        RandomSource rand = level.getRandom();
        if (!capTris.isEmpty()) {
            // Cut surfaces bleed (blood blobs from random cap points) and spark.
            int bloodCount = 5;
            // With id 1 there are 5 blood iterations followed by 8 spark iterations; otherwise
            // only the 5 blood ones run.
            int sparkCount = id == 1 ? 8 : 0;
            for (int i = 0; i < bloodCount + sparkCount; i++) {
                MobCutter.Triangle tri = capTris.get(rand.nextInt(capTris.size()));
                // Uniform random point inside the triangle.
                float a = rand.nextFloat(), b = rand.nextFloat();
                // Sorting makes a <= b, so the weights a, b - a and 1 - b are all non-negative and
                // sum to 1; for example a = 0.2, b = 0.7 gives weights 0.2, 0.5 and 0.3.
                if (b < a) { float tmp = a; a = b; b = tmp; }
                V3 pos = tri.p1().pos().scale(a)
                        .add(tri.p2().pos().scale(b - a))
                        .add(tri.p3().pos().scale(1.0F - b))
                        .add(ex, ey, ez);
                if (i < bloodCount) {
                    // Blood: a streak stretched along its motion, launched off the
                    // fracture (player view × cut normal) plus random spread.
                    float stretch = 1.0F, scale = 0.4F + rand.nextFloat() * 0.4F;
                    // Blood lifetime is 18 to 27 ticks; scale falls between 0.4 and 0.8.
                    int age = 18 + rand.nextInt(10);
                    Blood blood = new Blood(pos.x(), pos.y(), pos.z(), stretch, scale, age,
                            0.05F);
                    // Without a player the view vector defaults to +Z so the cross product still
                    // has an input.
                    net.minecraft.world.phys.Vec3 look = mc.player != null
                            ? mc.player.getViewVector(1.0F) : new net.minecraft.world.phys.Vec3(0, 0, 1);
                    V3 direction = new V3(look.x, look.y, look.z)
                            .crossProduct(new V3(aux[0], aux[1], aux[2]))
                            .normalize().scale(-0.6F);
                    // Spread is a random vector in the cube [-1, 1]^3 scaled to at most 0.2 per
                    // axis.
                    V3 randMotion = new V3(rand.nextDouble() * 2 - 1, rand.nextDouble() * 2 - 1,
                            rand.nextDouble() * 2 - 1).scale(0.2F);
                    direction = direction.add(randMotion);
                    blood.motion((float) direction.x(), (float) direction.y(), (float) direction.z());
                    blood.color(0.5F, 0.1F, 0.1F, 1.0F);
                    // The first tick runs immediately; if that tick already hits a block the
                    // streak is never stored, though a decal may have been created.
                    if (blood.tick(level)) // one tick up front
                        BLOOD_STREAKS.add(blood);
                    // Counts every blood spawn attempt, including ones dropped by the up-front
                    // tick.
                    bloodSpawned++;
                } else if (capTris.size() >= 3) {
                    // Spark iterations produce nothing when fewer than three cap triangles exist,
                    // since the normal below needs triangles 0 and 2.
                    MobCutter.Triangle t1 = capTris.get(0), t2 = capTris.get(2);
                    // The normal is (t1.p2 - t1.p1) x (t2.p2 - t1.p1), scaled to length 0.4 and
                    // flipped on odd iterations, so bursts alternate between the two sides of the
                    // cut.
                    V3 direction = t1.p2().pos().subtract(t1.p1().pos())
                            .crossProduct(t2.p2().pos().subtract(t1.p1().pos()))
                            .normalize().scale(i % 2 == 0 ? 0.4 : -0.4);
                    // Each of the 8 spark iterations emits 12 sparks, up to 96 in total.
                    sparkBurst(rand, pos, direction);
                }
            }
        }
        for (MobCutter.Piece p0 : result.pieces()) {
            // Each piece lives 80 to 99 ticks and keeps the mob's texture for its skin and capTex
            // for its cut faces.
            SLICED.add(new Sliced(p0, mesh.texture(), capTex, capBloom, 80 + rand.nextInt(20)));
            slicedSpawned++;
        }
    }

    /** A burst of 12 sparks scattered in a cone around {@code dir}, their speed
     *  the length of {@code dir} plus a random part. */
    private static void sparkBurst(RandomSource rand, V3 pos, V3 dir) {
        // Stretch falls between 0.8 and 1.3 (0.8 plus up to 0.5).
        float particleScale = 0.02F, particleStretch = 0.8F, randStretch = 1.3F - particleStretch;
        float particleGravity = 0.1F;
        // randAge equals particleAge, so lifetimes range from 20 to 39 ticks.
        int particleAge = 20, randAge = particleAge;
        float randVelocity = 0.3F;
        // randPowN is 0, so the cone tilt is simply a random angle from 0 to 60 degrees.
        float powN = 60.0F, randPowN = 0;

        // Starting from +Y, each spark is tilted by a random pitch, spun by a random yaw, then
        // re-aimed with dir's own yaw and pitch.
        for (int i = 0; i < 12; i++) {
            V3 up = new V3(0, 1, 0);
            up = up.rotatePitch((float) Math.toRadians(rand.nextFloat() * (powN + rand.nextFloat() * randPowN)));
            up = up.rotateYaw((float) Math.toRadians(rand.nextFloat() * 360));

            // targetYaw is atan2(x, z) of dir; targetPitch is dir's elevation minus 90 degrees,
            // since the cone starts on +Y rather than the horizon.
            double targetYaw = Math.toDegrees(Math.atan2(dir.x(), dir.z()));
            double targetPitch = Math.toDegrees(Math.atan2(dir.y(), Math.sqrt(dir.x() * dir.x() + dir.z() * dir.z()))) - 90;

            V3 newDirection = up.rotatePitch((float) Math.toRadians(targetPitch));
            newDirection = newDirection.rotateYaw((float) Math.toRadians(targetYaw));
            // Speed is dir's length plus up to 0.3; with the 0.4 normals from handle that is 0.4
            // to 0.7 per tick.
            newDirection = newDirection.scale((float) dir.length() + rand.nextFloat() * randVelocity);
            // Colour alpha 1.5 makes renderSpark draw each spark twice.
            Spark spark = new Spark(pos.x(), pos.y(), pos.z(), particleStretch + rand.nextFloat() * randStretch,
                    particleScale, particleAge + rand.nextInt(randAge), particleGravity);
            spark.color(0.8F, 0.6F, 0.5F, 1.5F);
            spark.motion((float) newDirection.x(), (float) newDirection.y(), (float) newDirection.z());
            SPARKS.add(spark);
            sparksSpawned++;
        }
    }

    /**
     * Adapts the client level into a CollisionSource for MobCutter: each query returns a fresh
     * list of Box copies of every collision AABB in the requested area.
     */
    private static CollisionSource collisions(net.minecraft.client.multiplayer.ClientLevel level) {
        return area -> {
            List<Box> boxes = new java.util.ArrayList<>();
            for (net.minecraft.world.phys.shapes.VoxelShape shape : level.getBlockCollisions(null,
                    new net.minecraft.world.phys.AABB(area.minX(), area.minY(), area.minZ(),
                            area.maxX(), area.maxY(), area.maxZ())))
                for (net.minecraft.world.phys.AABB b : shape.toAabbs())
                    boxes.add(new Box(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
            return boxes;
        };
    }

    // ---- client gore physics ----

    static final List<Sliced> SLICED = new ArrayList<>();
    /**
     * Blood streaks are removed once their lifetime ends or they strike a block; decals are what
     * remains afterwards.
     */
    static final List<Blood> BLOOD_STREAKS = new ArrayList<>();
    static final List<Spark> SPARKS = new ArrayList<>();
    static final List<Decal> DECALS = new ArrayList<>();
    /**
     * Compared by identity in tick; a change of level clears all four lists so gore never carries
     * into another world.
     */
    private static net.minecraft.client.multiplayer.ClientLevel lastLevel;

    /**
     * Hooks tick to the end of each client tick and render to the start of WorldEffects rendering;
     * without this call nothing here ever updates or draws.
     */
    static void register() {
        ClientTicks.onEndTick(SlicedMobs::tick);
        WorldEffects.onBegin(SlicedMobs::render);
    }

    /** Spawn counters and the cube count of the last captured mesh. */
    public static int slicedSpawned, bloodSpawned, sparksSpawned, decalsSpawned, lastMeshCubes;

    /**
     * Order per tick: reset on level change, then slices, blood, sparks and decal ageing.
     */
    private static void tick() {
        var level = net.minecraft.client.Minecraft.getInstance().level;
        if (level != lastLevel) { SLICED.clear(); BLOOD_STREAKS.clear(); SPARKS.clear();
                                  DECALS.clear(); lastLevel = level; }
        // Lists were already cleared by the check above when the level became null.
        if (level == null) return;
        SLICED.removeIf(s -> !s.tick());
        // Reverse index loops let entries be removed during the walk without skipping the next
        // one.
        for (int i = BLOOD_STREAKS.size() - 1; i >= 0; i--)
            if (!BLOOD_STREAKS.get(i).tick(level)) BLOOD_STREAKS.remove(i);
        for (int i = SPARKS.size() - 1; i >= 0; i--)
            if (!SPARKS.get(i).tick(level)) SPARKS.remove(i);
        // Decals age without physics; with maxAge 120, a decal is removed on the tick its age
        // reaches 121, so it lives 120 ticks.
        DECALS.removeIf(d -> ++d.age > d.maxAge);
    }

    /** A sliced piece in flight: immutable geometry plus its own body. */
    static final class Sliced {
        /**
         * Geometry and physics body come from MobCutter; only age changes here.
         */
        final MobCutter.Piece piece;
        final Identifier texture, capTex;
        final boolean capBloom;
        final int maxAge;
        int age;
        Sliced(MobCutter.Piece piece, Identifier texture, Identifier capTex, boolean capBloom, int maxAge) {
            this.piece = piece; this.texture = texture; this.capTex = capTex; this.capBloom = capBloom;
            this.maxAge = maxAge;
        }
        /**
         * Steps the piece's physics body one game tick, then reports whether the piece should
         * stay, so it lives exactly maxAge ticks.
         */
        boolean tick() { piece.body().minecraftTimestep(); return ++age < maxAge; }
    }

    /** A moving point particle with a small collision box, colour and age. */
    abstract static class Moving {
        /**
         * prev positions hold the previous tick's position and are interpolated against the
         * current one during rendering.
         */
        double posX, posY, posZ, prevPosX, prevPosY, prevPosZ, motionX, motionY, motionZ;
        float red = 1, green = 1, blue = 1, alpha = 1;
        int age, maxAge;
        /**
         * collide is switched off by Spark for its first ticks; alive is not read anywhere here.
         */
        boolean collide = true, alive = true;
        Moving(double x, double y, double z) {
            posX = prevPosX = x; posY = prevPosY = y; posZ = prevPosZ = z;
        }

        /**
         * A 0.2 by 0.2 by 0.2 box centred on posX and posZ, with posY at its bottom face.
         */
        net.minecraft.world.phys.AABB box() {
            return new net.minecraft.world.phys.AABB(posX - 0.1, posY,
                    posZ - 0.1, posX + 0.1, posY + 0.2, posZ + 0.1);
        }

        /** Block collision: expand, cancel axes in YXZ order, moving the box each
         *  time. Returns the settled deltas. */
        double[] moveBox(net.minecraft.client.multiplayer.ClientLevel level,
                         double deltaX, double deltaY, double deltaZ) {
            // Each axis is clipped against the blocks gathered once for the full swept box, and
            // the box moves after each axis so later axes test from the new spot.
            net.minecraft.world.phys.AABB box = box();
            if (collide) {
                Iterable<net.minecraft.world.phys.shapes.VoxelShape> shapes =
                        level.getBlockCollisions(null, box.expandTowards(deltaX, deltaY, deltaZ));
                java.util.List<net.minecraft.world.phys.shapes.VoxelShape> list =
                        new java.util.ArrayList<>();
                shapes.forEach(list::add);
                // Shapes.collide shortens the delta so the box stops at the first surface on that
                // axis; a delta cut to zero means the box was already touching.
                deltaY = net.minecraft.world.phys.shapes.Shapes.collide(
                        net.minecraft.core.Direction.Axis.Y, box, list, deltaY);
                box = box.move(0, deltaY, 0);
                deltaX = net.minecraft.world.phys.shapes.Shapes.collide(
                        net.minecraft.core.Direction.Axis.X, box, list, deltaX);
                box = box.move(deltaX, 0, 0);
                deltaZ = net.minecraft.world.phys.shapes.Shapes.collide(
                        net.minecraft.core.Direction.Axis.Z, box, list, deltaZ);
                box = box.move(0, 0, deltaZ);
            } else {
                box = box.move(deltaX, deltaY, deltaZ);
            }
            // The position is rebuilt from the moved box (centre in X and Z, bottom in Y),
            // matching how box() built it.
            posX = (box.minX + box.maxX) / 2F; posY = box.minY;
            posZ = (box.minZ + box.maxZ) / 2F;
            // Callers compare these against the requested motion to detect which axes were
            // blocked.
            return new double[] { deltaX, deltaY, deltaZ };
        }
    }

    /** Blood head flying from the fracture; streak stretched along its own path. */
    static final class Blood extends Moving {
        final float stretch, scale, gravity;
        /**
         * Unit direction of the launch motion, gravity excluded; renderBlood stretches the streak
         * along it.
         */
        V3 originalAxis = V3.ZERO;
        Blood(double x, double y, double z, float stretch, float scale, int age, float gravity) {
            super(x, y, z);
            this.stretch = stretch; this.scale = scale; maxAge = age; this.gravity = gravity;
        }
        void motion(float x, float y, float z) {
            // Applies the launch as an immediate move: for motion(0, 0.6, 0) with gravity 0.05,
            // posY rises by 0.55 and motionY becomes 0.55, while originalAxis is (0, 1, 0).
            motionY = y - gravity; posX += x; posY += motionY; posZ += z;
            motionX = x; motionY = y - gravity; motionZ = z;
            originalAxis = new V3(x, y, z).normalize();
        }
        void color(float r, float g, float b, float a) { red = r; green = g; blue = b; alpha = a; }
        boolean tick(net.minecraft.client.multiplayer.ClientLevel level) {
            // The lifetime check runs before any movement, so a streak is dropped on the tick age
            // exceeds maxAge.
            if (++age > maxAge) return false;
            // The ray runs from the current position to where this tick's motion would take it.
            net.minecraft.world.phys.Vec3 p1 = new net.minecraft.world.phys.Vec3(posX, posY, posZ);
            net.minecraft.world.phys.Vec3 p2 = new net.minecraft.world.phys.Vec3(
                    posX + motionX, posY + motionY, posZ + motionZ);
            net.minecraft.world.entity.Entity viewer =
                    net.minecraft.client.Minecraft.getInstance().player;
            // No player means no entity for the ClipContext, so the streak is simply dropped.
            if (viewer == null) return false;
            var blockHit = level.clip(new net.minecraft.world.level.ClipContext(p1, p2,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE, viewer));
            // A block hit ends the streak in the same tick; the decal is oriented by the travel
            // direction and is skipped when Decal.create returns null.
            if (blockHit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                // Impact: rasterize a decal onto the blocks around the hit.
                net.minecraft.world.phys.Vec3 d = p2.subtract(p1).normalize();
                net.minecraft.world.phys.Vec3 hit = blockHit.getLocation();
                Decal dec = Decal.create(level, new V3(d.x, d.y, d.z), 1.0F, hit);
                if (dec != null) { DECALS.add(dec); decalsSpawned++; }
                return false;
            }
            prevPosX = posX; prevPosY = posY; prevPosZ = posZ;
            // Only reached when the ray found no block, but moveBox still collides the small box
            // in case its extent touches blocks the ray missed.
            double[] moved = moveBox(level, motionX, motionY, motionZ);
            // Horizontal motion stops on blocked axes; vertical motion keeps going, with gravity
            // added each tick.
            if (moved[0] != motionX) motionX = 0;
            if (moved[2] != motionZ) motionZ = 0;
            float airResistance = 0.9F;
            // Drag comes before gravity: motionY 0.2 with gravity 0.05 becomes 0.2 x 0.9 - 0.05 =
            // 0.13.
            motionX *= airResistance; motionY *= airResistance; motionY -= gravity;
            motionZ *= airResistance;
            return true;
        }
    }

    /** Spark that bounces off the faces it hits. */
    static final class Spark extends Moving {
        final float stretch, scale, gravity;
        /**
         * Each spark has its own Random for bounce damping, separate from the level random used at
         * spawn.
         */
        final java.util.Random rand = new java.util.Random();
        Spark(double x, double y, double z, float stretch, float scale, int age, float gravity) {
            super(x, y, z);
            this.stretch = stretch; this.scale = scale; maxAge = age; this.gravity = gravity;
        }
        void color(float r, float g, float b, float a) { red = r; green = g; blue = b; alpha = a; }
        /**
         * Same first-tick move as Blood.motion, without storing an axis; the streak direction is
         * taken from motion at render time.
         */
        void motion(float x, float y, float z) {
            motionY = y - gravity;
            posX += x; posY += motionY; posZ += z;
            motionX = x; motionY = y - gravity; motionZ = z;
        }
        boolean tick(net.minecraft.client.multiplayer.ClientLevel level) {
            // A spark also dies once its squared speed falls below 0.001, about 0.032 blocks per
            // tick.
            if (++age >= maxAge || new V3(motionX, motionY, motionZ).lengthSquared() < 0.001)
                return false;
            // For ages 1 to 3 moveBox moves freely through blocks, so sparks born on a cut face
            // inside the mob's space are not stopped at once.
            collide = age >= 4; // no collision for the first few ticks
            prevPosX = posX; prevPosY = posY; prevPosZ = posZ;
            double oldMotionY = motionY, origX = motionX, origZ = motionZ;
            double[] moved = moveBox(level, motionX, motionY, motionZ);
            // A blocked axis reverses its motion and damps it: Y by 0.1875 to 0.7875, X and Z by
            // 0.1875 to about 1.03.
            if (oldMotionY != moved[1]) motionY = -motionY * 0.75 * (rand.nextFloat() * 0.8 + 0.25);
            if (origX != moved[0]) motionX = -motionX * 0.75 * (rand.nextFloat() * 1.12 + 0.25);
            if (origZ != moved[2]) motionZ = -motionZ * 0.75 * (rand.nextFloat() * 1.12 + 0.25);
            float airResistance = 0.95F;
            // Lighter drag than blood (0.95 versus 0.9) keeps sparks moving longer.
            motionX *= airResistance; motionY *= airResistance; motionY -= gravity;
            motionZ *= airResistance;
            return true;
        }
    }

    /** A blood splat: the exposed block faces around the impact clipped to a box
     *  around the hit, emitted as triangles. Each triangle is stored
     *  {@code [x,y,z,u,v]×3, nx,ny,nz}. */
    static final class Decal {
        /**
         * Anchor in world space; the triangle vertices are relative to the hit point, and
         * rendering translates to this anchor.
         */
        final double x, y, z;
        final java.util.List<float[]> triangles;
        /**
         * Rendering starts fading the decal 30 ticks before this age.
         */
        final int maxAge = 120;
        int age;
        Decal(double x, double y, double z, java.util.List<float[]> triangles) {
            this.x = x; this.y = y; this.z = z; this.triangles = triangles;
        }

        /**
         * nP1 is the travel direction of the blood, so faces facing back along it are the ones
         * splashed; roll randomises the splat's rotation.
         */
        static Decal create(net.minecraft.client.multiplayer.ClientLevel level, V3 nP1,
                            float scale, net.minecraft.world.phys.Vec3 hit) {
            final V3 nP2 = nP1;
            // Yaw and pitch are the direction's azimuth, atan2(x, z), and elevation; pitch + 90
            // below cancels the minus 90 here.
            double yaw = Math.toDegrees(Math.atan2(nP2.x(), nP2.z()));
            double pitch = Math.toDegrees(Math.atan2(nP2.y(),
                    Math.sqrt(nP2.x() * nP2.x() + nP2.z() * nP2.z()))) - 90;
            float roll = level.getRandom().nextFloat() * 2 * (float) Math.PI;
            Mat3 rot = eulerToMat((float) Math.toRadians(yaw),
                    (float) Math.toRadians(pitch + 90), roll);
            // c1, c2 and c3 are taken from rot's m0*, m1* and m2* entries; c1 and c2 drive u and
            // v, and the box is three times deeper along c3.
            V3 c1 = new V3(rot.m00, rot.m01, rot.m02);
            V3 c2 = new V3(rot.m10, rot.m11, rot.m12);
            V3 c3 = new V3(rot.m20, rot.m21, rot.m22);
            // Six clip planes (n, d): ±scale along the first two axes, ±3·scale along the third.
            float[][] planes = {
                { (float) c1.x(),  (float) c1.y(),  (float) c1.z(),  scale },
                { (float) -c1.x(), (float) -c1.y(), (float) -c1.z(), scale },
                { (float) c2.x(),  (float) c2.y(),  (float) c2.z(),  scale },
                { (float) -c2.x(), (float) -c2.y(), (float) -c2.z(), scale },
                { (float) c3.x(),  (float) c3.y(),  (float) c3.z(),  scale * 3.0F },
                { (float) -c3.x(), (float) -c3.y(), (float) -c3.z(), scale * 3.0F } };
            // Each world-axis half extent is the oriented box's projection onto that axis; if c3
            // ran along X with scale 1, ext would be 3 and the X loop would cover about seven
            // blocks around the hit.
            double ext = Math.abs(c1.x()) * scale + Math.abs(c2.x()) * scale + Math.abs(c3.x()) * scale * 3.0;
            double eyt = Math.abs(c1.y()) * scale + Math.abs(c2.y()) * scale + Math.abs(c3.y()) * scale * 3.0;
            double ezt = Math.abs(c1.z()) * scale + Math.abs(c2.z()) * scale + Math.abs(c3.z()) * scale * 3.0;
            var out = new java.util.ArrayList<float[]>();
            // Loop bounds round outwards with floor and ceil so blocks only partly inside the
            // extent still take part.
            for (int i = net.minecraft.util.Mth.floor(hit.x - ext);
                 i <= net.minecraft.util.Mth.ceil(hit.x + ext); i++)
            for (int j = net.minecraft.util.Mth.floor(hit.y - eyt);
                 j <= net.minecraft.util.Mth.ceil(hit.y + eyt); j++)
            for (int k = net.minecraft.util.Mth.floor(hit.z - ezt);
                 k <= net.minecraft.util.Mth.ceil(hit.z + ezt); k++) {
                var pos = new net.minecraft.core.BlockPos(i, j, k);
                var state = level.getBlockState(pos);
                // Air is skipped; any other block contributes the boxes of its shape, in
                // block-local coordinates.
                if (state.isAir()) continue;
                var shape = state.getShape(level, pos);
                for (var b : shape.toAabbs())
                for (var face : net.minecraft.core.Direction.values()) {
                    // Faces buried against a full neighbouring block would be invisible, so they
                    // get no decal geometry.
                    if (isFullFaceHidden(level, pos, b, face)) continue;
                    for (float[][] tri : faceTriangles(b.move(pos), face, hit)) {
                        // Backface cull against the shot normal.
                        V3 c = new V3(tri[0][0], tri[0][1], tri[0][2]);
                        V3 tn = new V3(face.getStepX(), face.getStepY(), face.getStepZ());
                        // Only faces whose normal points back against the travel direction are
                        // kept: blood falling along (0, -1, 0) keeps UP faces (dot -1) and drops
                        // DOWN faces (dot 1) and side faces (dot 0).
                        if (tn.dotProduct(nP2) > -0.2) continue;
                        // Clip the quad triangle against the six planes.
                        java.util.List<float[]> poly = new java.util.ArrayList<>(java.util.List.of(tri));
                        // The planes keep |c1·p| and |c2·p| below scale and |c3·p| below 3 x
                        // scale, with p relative to the hit point; a fully clipped triangle leaves
                        // an empty list.
                        for (float[] pl : planes) poly = clip(poly, pl);
                        // Fan triangulation: a clipped polygon of n corners gives n - 2 triangles,
                        // and fewer than 3 corners give none.
                        for (int t = 1; t + 1 < poly.size(); t++) {
                            float[] tr = new float[18];
                            float[][] fans = { poly.get(0), poly.get(t), poly.get(t + 1) };
                            for (int q = 0; q < 3; q++) {
                                float px = fans[q][0], py = fans[q][1], pz = fans[q][2];
                                // u and v map the c1 and c2 projections from [-scale, scale] onto
                                // [0, 1]; with scale 1, a projection of 0.5 gives u = 0.75.
                                float u = (float) ((rot.m00 * px + rot.m01 * py + rot.m02 * pz) * 0.5F / scale + 0.5F);
                                float v = (float) ((rot.m10 * px + rot.m11 * py + rot.m12 * pz) * 0.5F / scale + 0.5F);
                                tr[q * 5] = px; tr[q * 5 + 1] = py; tr[q * 5 + 2] = pz;
                                tr[q * 5 + 3] = u; tr[q * 5 + 4] = v;
                            }
                            // Slots 15 to 17 hold the block face normal that render uses to lift
                            // the decal off the surface.
                            tr[15] = (float) tn.x(); tr[16] = (float) tn.y(); tr[17] = (float) tn.z();
                            out.add(tr);
                        }
                    }
                }
            }
            // A null result tells Blood.tick to add no decal.
            if (out.isEmpty()) return null;
            // The anchor sits 0.001 back along the travel direction from the hit, so the whole
            // mesh shifts slightly toward where the blood came from.
            return new Decal(hit.x - nP2.x() * 0.001, hit.y - nP2.y() * 0.001,
                    hit.z - nP2.z() * 0.001, out);
        }

        /** True when the box face lies on the block boundary and the neighbouring
         *  block on that side is a full collision cube. */
        private static boolean isFullFaceHidden(net.minecraft.client.multiplayer.ClientLevel l,
                                                net.minecraft.core.BlockPos pos,
                                                net.minecraft.world.phys.AABB b,
                                                net.minecraft.core.Direction face) {
            // Faces are tested in the box's block-local 0 to 1 space; a slab's top at 0.5 is not
            // flush, so it is never hidden.
            boolean flush = switch (face) {
                case DOWN -> b.minY <= 0.0D;
                case UP -> b.maxY >= 1.0D;
                case NORTH -> b.minZ <= 0.0D;
                case SOUTH -> b.maxZ >= 1.0D;
                case WEST -> b.minX <= 0.0D;
                case EAST -> b.maxX >= 1.0D;
            };
            if (!flush) return false;
            var adjacent = pos.relative(face);
            // Only a neighbour whose collision shape is a full block hides the face; partial
            // neighbours leave it exposed.
            return l.getBlockState(adjacent).isCollisionShapeFullBlock(l, adjacent);
        }

        /** One voxel face as two quad-derived triangles, corners offset to the hit. */
        private static java.util.List<float[][]> faceTriangles(net.minecraft.world.phys.AABB b,
                                                               net.minecraft.core.Direction face,
                                                               net.minecraft.world.phys.Vec3 o) {
            // Corners are made relative to o, the hit point, so clipping and UVs work in hit-local
            // space.
            float x0 = (float) (b.minX - o.x), x1 = (float) (b.maxX - o.x);
            float y0 = (float) (b.minY - o.y), y1 = (float) (b.maxY - o.y);
            float z0 = (float) (b.minZ - o.z), z1 = (float) (b.maxZ - o.z);
            // The corners run round each face in a fixed order, so splitting at corners 0 and 2
            // yields two triangles covering the face.
            float[][] q = switch (face) {
                case DOWN -> new float[][] { {x0,y0,z0}, {x1,y0,z0}, {x1,y0,z1}, {x0,y0,z1} };
                case UP -> new float[][] { {x0,y1,z0}, {x0,y1,z1}, {x1,y1,z1}, {x1,y1,z0} };
                case NORTH -> new float[][] { {x0,y0,z0}, {x0,y1,z0}, {x1,y1,z0}, {x1,y0,z0} };
                case SOUTH -> new float[][] { {x0,y0,z1}, {x1,y0,z1}, {x1,y1,z1}, {x0,y1,z1} };
                case WEST -> new float[][] { {x0,y0,z0}, {x0,y0,z1}, {x0,y1,z1}, {x0,y1,z0} };
                case EAST -> new float[][] { {x1,y0,z0}, {x1,y1,z0}, {x1,y1,z1}, {x1,y0,z1} };
            };
            return java.util.List.of(
                    new float[][] { q[0], q[1], q[2] },
                    new float[][] { q[2], q[3], q[0] });
        }

        /** Sutherland–Hodgman clip, keeping the side where {@code n·p + d > 0}. */
        private static java.util.List<float[]> clip(java.util.List<float[]> poly, float[] pl) {
            // Output holds only xyz; capacity poly.size() + 2 covers the usual growth of a convex
            // polygon clipped by one plane.
            var out = new java.util.ArrayList<float[]>(poly.size() + 2);
            for (int i = 0; i < poly.size(); i++) {
                float[] a = poly.get(i), b = poly.get((i + 1) % poly.size());
                float da = a[0] * pl[0] + a[1] * pl[1] + a[2] * pl[2] + pl[3];
                float db = b[0] * pl[0] + b[1] * pl[1] + b[2] * pl[2] + pl[3];
                // A vertex exactly on the plane (distance 0) counts as outside and is dropped.
                if (da > 0) out.add(a);
                if ((da > 0) != (db > 0)) {
                    // s is where the edge crosses the plane; da = 0.5 and db = -1.5 give s = 0.25,
                    // a quarter of the way from a to b.
                    float s = da / (da - db);
                    out.add(new float[] { a[0] + (b[0] - a[0]) * s, a[1] + (b[1] - a[1]) * s,
                            a[2] + (b[2] - a[2]) * s });
                }
            }
            return out;
        }

        /**
         * Builds roll, pitch and yaw rotation matrices and combines them with Mat3.mul in that
         * order; the yaw angle is negated.
         */
        private static Mat3 eulerToMat(float yaw, float pitch, float roll) {
            final float sy = (float) Math.sin(-yaw), cy = (float) Math.cos(-yaw);
            final float sp = (float) Math.sin(pitch), cp = (float) Math.cos(pitch);
            final float sr = (float) Math.sin(roll), cr = (float) Math.cos(roll);
            // Roll turns about Z, pitch about X, and yaw about Y.
            Mat3 mR = new Mat3(cr, -sr, 0, sr, cr, 0, 0, 0, 1);
            mR.mul(new Mat3(1, 0, 0, 0, cp, -sp, 0, sp, cp));
            mR.mul(new Mat3(cy, 0, sy, 0, 1, 0, -sy, 0, cy));
            return mR;
        }
    }

    // ---- client render ----

    private static void render(CameraInfo camera) {
        // Draw order: pieces, decals, blood streaks, then sparks; each is queued through
        // WorldEffects.submit with its own render type and integer argument.
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        if (level == null) return;
        float partialTick = Frames.partialTick();
        net.minecraft.world.phys.Vec3 cam = camera.pos;
        int overlay = net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY;
        for (Sliced s0 : SLICED) {
            // The body supplies a camera-relative matrix interpolated by partial tick, so the
            // piece geometry is drawn in body-local coordinates.
            Matrix4f m = s0.piece.body().renderMatrix(cam.x, cam.y, cam.z, partialTick);
            V3 c = s0.piece.body().globalCentroid;
            // Light is sampled once per piece at the body's centroid and applied to every vertex.
            int light = Renderers.lightAt(level, net.minecraft.core.BlockPos.containing(c.x(), c.y(), c.z()));
            var pose = new PoseStack();
            Poses.mulPose(pose, m);
            WorldEffects.submit(pose, CompatRenderTypes.entityCutoutCull(s0.texture), 0, (p, buffer) -> {
                for (var part : s0.piece.parts())
                    tessellate(p, buffer, part.data, false, light, overlay);
            });
            // Bloom caps use the same packed light value that renderSpark marks as full-bright;
            // other caps share the skin's sampled light.
            int capLight = s0.capBloom ? 15728880 : light;
            WorldEffects.submit(pose, CompatRenderTypes.flatCutoutDecal(s0.capTex), 1, (p, buffer) -> {
                for (var part : s0.piece.parts())
                    if (part.cap != null)
                        tessellate(p, buffer, part.cap, part.flip, capLight, overlay);
            });
            // Bloom caps are submitted a third time with the Bloom render type over the same cap
            // geometry.
            if (s0.capBloom)
                WorldEffects.submit(pose, Bloom.of(s0.capTex), 2, (p, buffer) -> {
                    for (var part : s0.piece.parts())
                        if (part.cap != null)
                            tessellate(p, buffer, part.cap, part.flip, 15728880, overlay);
                });
        }
        // Decals: the rasterized mesh of each blood splatter, fading out at the end.
        for (Decal d : DECALS) {
            var pose = new PoseStack();
            // Decal vertices are anchor-relative, so translating to the anchor minus the camera
            // places them in camera space.
            pose.translate(d.x - cam.x, d.y - cam.y, d.z - cam.z);
            int light = Renderers.lightAt(level, net.minecraft.core.BlockPos.containing(d.x, d.y, d.z));
            // The decal stays opaque until its last 30 ticks: at age 90 fade is 0 and alpha 1, at
            // 105 alpha is 0.5, at 120 alpha is 0.
            float fade = (d.age - d.maxAge + 30 + partialTick) / 30.0F;
            float a = net.minecraft.util.Mth.clamp(1.0F - fade, 0.0F, 1.0F);
            WorldEffects.submit(pose, CompatRenderTypes.flatTranslucent(BLOOD_DECAL), 3, (p, buffer) -> {
                for (float[] t : d.triangles) {
                    // Vertices are lifted 0.002 along the face normal to sit just off the block
                    // surface.
                    float ox = t[15] * 0.002F, oy = t[16] * 0.002F, oz = t[17] * 0.002F;
                    for (int q = 0; q < 4; q++) {
                        int idx = Math.min(q, 2) * 5; // triangle as a quad, last corner repeated
                        Vertexes.vertex(buffer, p,
                                t[idx] + ox, t[idx + 1] + oy, t[idx + 2] + oz,
                                0.5F, 0.1F, 0.1F, a, t[idx + 3], t[idx + 4],
                                overlay, light, 0, 1, 0);
                    }
                }
            });
        }
        // Blood and sparks are drawn straight in camera-relative coordinates with an empty pose.
        for (Blood b : BLOOD_STREAKS) renderBlood(level, b, cam, partialTick);
        for (Spark s : SPARKS) renderSpark(s, cam, partialTick);
    }

    /**
     * Emits each indexed triangle of r as a four-vertex quad, with one normal per triangle
     * computed from its final winding.
     */
    private static void tessellate(PoseStack.Pose pose,
                                   com.mojang.blaze3d.vertex.VertexConsumer buffer,
                                   MobCutter.VertexData r, boolean flip, int light, int overlay) {
        // positionIndices holds three indices per triangle; texCoords are indexed by the corner's
        // slot in that list, not by the position index.
        for (int i = 0; i < r.positionIndices.length; i += 3) {
            V3 a = r.positions[r.positionIndices[i]], b = r.positions[r.positionIndices[i + 1]];
            V3 c = r.positions[r.positionIndices[i + 2]];
            int offB = 1, offC = 2;
            // flip swaps the second and third corners together with their UV slots, reversing
            // winding and normal without disturbing texturing.
            if (flip) { V3 t = b; b = c; c = t; offB = 2; offC = 1; }
            V3 n = b.subtract(a).crossProduct(c.subtract(a)).normalize();
            float nx = (float) n.x(), ny = (float) n.y(), nz = (float) n.z();
            float[] tc = r.texCoords;
            Vertexes.vertex(buffer, pose, (float) a.x(), (float) a.y(), (float) a.z(),
                    -1, tc[i * 2], tc[i * 2 + 1], overlay, light, nx, ny, nz);
            Vertexes.vertex(buffer, pose, (float) b.x(), (float) b.y(), (float) b.z(),
                    -1, tc[(i + offB) * 2], tc[(i + offB) * 2 + 1], overlay, light, nx, ny, nz);
            Vertexes.vertex(buffer, pose, (float) c.x(), (float) c.y(), (float) c.z(),
                    -1, tc[(i + offC) * 2], tc[(i + offC) * 2 + 1], overlay, light, nx, ny, nz);
            // The third corner is sent twice so each triangle fills the four vertices a quad
            // needs.
            Vertexes.vertex(buffer, pose, (float) c.x(), (float) c.y(), (float) c.z(),
                    -1, tc[(i + offC) * 2], tc[(i + offC) * 2 + 1], overlay, light, nx, ny, nz);
        }
    }

    /** A quad across the streak axis at the interpolated position: vertices 0 and 1
     *  lie at the particle, 2 and 3 are pushed along {@code originalAxis}; both the
     *  width and the length grow and the alpha fades with age. */
    private static void renderBlood(net.minecraft.client.multiplayer.ClientLevel level,
                                    Blood b, net.minecraft.world.phys.Vec3 cam, float partialTick) {
        // age is the fraction of the lifetime used; it can slightly exceed 1, and the alpha clamp
        // below then yields 0.
        float age = (b.age + partialTick) / b.maxAge;
        // Interpolated position minus the camera gives camera-relative coordinates, so the
        // position also serves as the camera-to-particle vector.
        float px = (float) (b.prevPosX + (b.posX - b.prevPosX) * partialTick - cam.x);
        float py = (float) (b.prevPosY + (b.posY - b.prevPosY) * partialTick - cam.y);
        float pz = (float) (b.prevPosZ + (b.posZ - b.prevPosZ) * partialTick - cam.z);
        V3 axis = b.originalAxis;
        V3 toPlayer = new V3(px, py, pz);
        // The width is perpendicular to both the streak axis and the view ray; width and length
        // grow by 1 + 1.5 age², which is 1.375 at age 0.5.
        V3 p1 = axis.crossProduct(toPlayer).normalize().scale(0.5 * b.scale
                * (1.0F + age * age * 1.5F));
        V3 p2 = p1.scale(-1); p1 = p1.add(px, py, pz); p2 = p2.add(px, py, pz);
        axis = axis.scale(b.stretch * (1.0F + age * age * 1.5F));
        int light = Renderers.lightAt(level, net.minecraft.core.BlockPos.containing(b.posX, b.posY, b.posZ));
        // Alpha falls as 1 - age², so a streak halfway through its life shows at 75 percent of its
        // alpha.
        float a = net.minecraft.util.Mth.clamp(b.alpha * (1.0F - age * age), 0.0F, 1.0F);
        float r = b.red, g = b.green, bb = b.blue;
        V3 q1 = p1, q2 = p2, ax = axis;
        // The quad runs from the particle (q1, q2) to q1 + axis and q2 + axis, with u going from 1
        // at the particle end to 0 at the far end.
        WorldEffects.submit(new PoseStack(), CompatRenderTypes.flatTranslucent(BLOOD), 4, (p, buffer) -> {
            int o = net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY;
            Vertexes.vertex(buffer, p, (float) q2.x(), (float) q2.y(), (float) q2.z(), r, g, bb, a, 1, 0, o, light, 0, 1, 0);
            Vertexes.vertex(buffer, p, (float) q1.x(), (float) q1.y(), (float) q1.z(), r, g, bb, a, 1, 1, o, light, 0, 1, 0);
            Vertexes.vertex(buffer, p, (float) (q1.x() + ax.x()), (float) (q1.y() + ax.y()), (float) (q1.z() + ax.z()), r, g, bb, a, 0, 1, o, light, 0, 1, 0);
            Vertexes.vertex(buffer, p, (float) (q2.x() + ax.x()), (float) (q2.y() + ax.y()), (float) (q2.z() + ax.z()), r, g, bb, a, 0, 0, o, light, 0, 1, 0);
        });
    }

    /** A full-bright streak quad along the spark's motion, facing the camera, drawn
     *  once per whole unit of alpha. */
    private static void renderSpark(Spark s, net.minecraft.world.phys.Vec3 cam, float partialTick) {
        // Interpolated position relative to the camera.
        float px = (float) (s.prevPosX + (s.posX - s.prevPosX) * partialTick - cam.x);
        float py = (float) (s.prevPosY + (s.posY - s.prevPosY) * partialTick - cam.y);
        float pz = (float) (s.prevPosZ + (s.posZ - s.prevPosZ) * partialTick - cam.z);
        // The head point lies one partial-tick step of motion ahead of the current position; the
        // axis below runs from the interpolated position to it.
        float mX = (float) (s.posX + s.motionX * partialTick - cam.x);
        float mY = (float) (s.posY + s.motionY * partialTick - cam.y);
        float mZ = (float) (s.posZ + s.motionZ * partialTick - cam.z);
        // At partialTick 0 the axis equals the last tick's movement; at 1 it equals the current
        // motion.
        V3 axis = new V3(mX, mY, mZ).subtract(px, py, pz);
        // Face the camera entity's eye.
        net.minecraft.world.entity.Entity camera = net.minecraft.client.Minecraft.getInstance().getCameraEntity();
        // The view vector raises the head point by the camera entity's eye height, or by 0 when
        // there is no camera entity.
        double eyeY = camera == null ? 0 : camera.getEyeHeight();
        V3 toPlayer = new V3(mX, mY + eyeY, mZ);
        // The width is half of scale on each side of the particle, at right angles to both the
        // axis and that view vector.
        V3 p1 = axis.crossProduct(toPlayer).normalize().scale(0.5F * s.scale);
        V3 p2 = p1.scale(-1).add(px, py, pz); p1 = p1.add(px, py, pz);
        V3 ax = axis.scale(s.stretch);
        V3 q1 = p1, q2 = p2;
        float r = s.red, g = s.green, b = s.blue, alpha = s.alpha;
        WorldEffects.submit(new PoseStack(), CompatRenderTypes.plasmaGlow(SPARK), 5, (p, buffer) -> {
            int o = net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY;
            int light = 15728880; // full-bright
            // One quad per started unit of alpha, each at most 1: the spawn alpha of 1.5 draws two
            // quads with alphas 1.0 and 0.5.
            for (float left = alpha; left > 0.0F; left -= 1.0F) {
                float a = net.minecraft.util.Mth.clamp(left, 0.0F, 1.0F);
                Vertexes.vertex(buffer, p, (float) q2.x(), (float) q2.y(), (float) q2.z(), r, g, b, a, 1, 0, o, light, 0, 1, 0);
                Vertexes.vertex(buffer, p, (float) q1.x(), (float) q1.y(), (float) q1.z(), r, g, b, a, 1, 1, o, light, 0, 1, 0);
                Vertexes.vertex(buffer, p, (float) (q1.x() + ax.x()), (float) (q1.y() + ax.y()), (float) (q1.z() + ax.z()), r, g, b, a, 0, 1, o, light, 0, 1, 0);
                Vertexes.vertex(buffer, p, (float) (q2.x() + ax.x()), (float) (q2.y() + ax.y()), (float) (q2.z() + ax.z()), r, g, b, a, 0, 0, o, light, 0, 1, 0);
            }
        });
    }
}
