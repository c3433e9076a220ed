/*
 * Client-side visual effects for a beam weapon, kept as static lists of short-lived particles:
 * muzzle flares, sparks, scorched surface trails, model cubes that break off a dying entity, and
 * the glows and motes those cubes give off. The public spawn methods and the packet handler only
 * add entries. tick, hooked to the client end tick by register, advances each entry and drops the
 * ones whose own tick returns true. render, hooked to world-effect drawing, submits geometry
 * camera-relative and interpolates between the previous and current tick state by the partial
 * tick. register must be called once, or nothing is ever ticked or drawn.
 */
package com.selnera.client.particle;

import com.selnera.client.gun.GluonGunClient;
import com.selnera.lib.ModDamageSources;
import com.selnera.packet.SpecialDeathPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.EntityMeshes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.world.LivingHurtAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public final class GluonParticles {
    static final Identifier FLARE = Ids.of("hbm", "textures/misc/flare2.png");
    static final Identifier FRESNEL = Ids.of("hbm", "textures/models/bfg/fresnel_ms.png");
    static final Identifier BURN = Ids.of("hbm", "textures/misc/gluon_burn.png");
    static final Identifier BEAM_GENERIC =  Ids.of("hbm", "textures/misc/beam_generic.png");
    /**
     * Packed light value with full block and sky light, so glowing geometry ignores world
     * lighting.
     */
    private static final int FULLBRIGHT = 0xF000F0;
    /**
     * These lists are shared by the static methods and the nested classes. They are only changed
     * from the client tick and the spawn calls, and all of them are emptied when the client level
     * changes.
     */
    static final List<Flare> FLARES = new ArrayList<>();
    static final List<Spark> SPARKS = new ArrayList<>();
    static final List<Trail> TRAILS = new ArrayList<>();
    /**
     * Maps each player to the trail that new hit points extend. A trail can stay in TRAILS after
     * it leaves this map, until its nodes age out.
     */
    static final Map<Player, Trail> ACTIVE_TRAILS = new HashMap<>();
    static final List<Cube> CUBES = new ArrayList<>();
    static final List<Mote> MOTES = new ArrayList<>();
    /**
     * The level seen on the previous tick. A mismatch means the world was left or changed, which
     * clears every list.
     */
    private static @Nullable ClientLevel lastLevel;
    /**
     * Running totals of spawns that nothing in this class resets or reads. Only live() reports the
     * current list sizes.
     */
    public static int flaresSpawned;
    public static int sparksSpawned;
    public static int trailNodesAdded;
    public static int cubesSpawned;
    public static int hitsShown;

    private GluonParticles() {}

    /**
     * Tick runs at the end of each client tick and render at the start of world effects, so render
     * always sees the state of the last completed tick.
     */
    public static void register() {
        ClientTicks.onEndTick(GluonParticles::tick);
        WorldEffects.onBegin(GluonParticles::render);
    }

    /**
     * The order is flares, sparks, trails, cubes, motes.
     */
    public static int[] live() {
        return new int[] {FLARES.size(), SPARKS.size(), TRAILS.size(), CUBES.size(), MOTES.size()};
    }

    // ---- spawning ----

    public static void flare(Level level, double x, double y, double z, @Nullable Player player) {
        // When player is non-null the flare follows that player's muzzle each frame and the given
        // coordinates are never read.
        FLARES.add(new Flare(level.getRandom(), x, y, z, player));
        flaresSpawned++;
    }

    public static void spark(RandomSource rand, double x, double y, double z) {
        // Scale 0.05, initial random drift up to ±0.01 per axis, a new direction every 1 to 3
        // ticks, and no gravity.
        Spark p = new Spark(rand, x, y, z, 0.05F, 0.02F, 1, 3, 0);
        p.motion((rand.nextFloat() - 0.5F) * 0.04F, (rand.nextFloat() - 0.5F) * 0.04F,
            (rand.nextFloat() - 0.5F) * 0.04F);
        // Lives 6 to 9 ticks. The alpha of 2.0 below makes render stack two quads until the fade
        // brings it under 1.
        p.maxAge = 6 + rand.nextInt(4);
        // blue with a random green share
        p.color(0.2F, 0.4F + rand.nextFloat() * 0.5F, 1.0F, 2.0F);
        SPARKS.add(p);
        sparksSpawned++;
    }

    public static void trail(Player player, Vec3 pos, Vec3 normal) {
        // Reuses the player's current trail, or starts one with half-width 0.4 and registers it in
        // both collections.
        Trail trail = ACTIVE_TRAILS.get(player);
        if (trail == null) {
            trail = new Trail(player, 0.4F);
            TRAILS.add(trail);
            ACTIVE_TRAILS.put(player, trail);
        }
        // A jump of more than 3 blocks is refused. Unmapping the trail makes the next call start a
        // new one, so the two ribbons are not joined across the gap.
        if (!trail.tryAddNewPosition(pos, normal)) ACTIVE_TRAILS.remove(player);
    }

    public static void endTrail(Player player) {
        // The trail is only unmapped here. It keeps rendering until its nodes age out, and
        // Trail.tick then drops it.
        ACTIVE_TRAILS.remove(player);
    }

    // ---- packet ----

    public static void handle(SpecialDeathPayload payload) {
        // Does nothing without a loaded level or when the id does not resolve to a living entity.
        // Effect ids other than 0 and 1 are ignored.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        Entity entity = level.getEntity(payload.entityId());
        if (!(entity instanceof LivingEntity living)) return;
        if (payload.effectId() == 1) {
            // hurt frame and sound only, no damage
            living.hurtTime = 2;
            SoundEvent sound = ((LivingHurtAccess) living).golem$hurtSound(ModDamageSources.radiation(level));
            if (sound != null) {
                level.playLocalSound(living.getX(), living.getY(), living.getZ(), sound,
                    SoundSource.MASTER, 1.0F, 1.0F, false);
            }
            hitsShown++;
        } else if (payload.effectId() == 0) {
            // capture the model's mesh before the entity is removed, then break it into cubes
            EntityMeshes.Mesh mesh = EntityMeshes.capture(living, Frames.partialTick());
            // If the capture returns null, the entity is still removed but no cubes appear.
            living.discard();
            if (mesh != null) disintegrate(level, living, mesh);
        }
    }

    /**
     * Each captured cube becomes a Cube at its place in the model, thrown with a small pull toward
     * the body's middle plus scatter.
     */
    private static void disintegrate(ClientLevel level, LivingEntity living, EntityMeshes.Mesh mesh) {
        // each cube drifts toward the body's middle, with random scatter on top
        RandomSource rand = level.getRandom();
        double x = living.getX();
        double y = living.getY();
        double z = living.getZ();
        Vec3 middle = new Vec3(x, y + living.getEyeHeight() / 2.0F, z);
        for (float[] data : mesh.cubes()) {
            Cube cube = new Cube(level, mesh.texture(), data, x, y, z);
            // The pull has length 0.25 while each scatter component lies in [-0.5, 0.5), so the
            // scatter usually dominates. For example, a cube straight above the middle with
            // scatter (0.3, -0.1, 0.2) gets motion (0.3, -0.35, 0.2).
            Vec3 motion = middle.subtract(cube.posX, cube.posY, cube.posZ).normalize().scale(0.25D)
                .add(rand.nextFloat() - 0.5F, rand.nextFloat() - 0.5F, rand.nextFloat() - 0.5F);
            cube.motionX = motion.x;
            cube.motionY = motion.y;
            cube.motionZ = motion.z;
            CUBES.add(cube);
            cubesSpawned++;
        }
    }

    // ---- tick / render ----

    private static void tick() {
        // Drives the particle lists each client tick. An entry leaves its list when its own tick
        // returns true.
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // This also fires when the level becomes null, so no entries keep references to a world
        // that was left.
        if (level != lastLevel) {
            FLARES.clear();
            SPARKS.clear();
            TRAILS.clear();
            ACTIVE_TRAILS.clear();
            CUBES.clear();
            MOTES.clear();
            lastLevel = level;
        }
        if (level == null) return;
        // Cubes add motes while they tick. MOTES is processed after CUBES, so motes spawned this
        // tick are already advanced once.
        FLARES.removeIf(Flare::tick);
        SPARKS.removeIf(Spark::tick);
        TRAILS.removeIf(Trail::tick);
        CUBES.removeIf(Cube::tick);
        MOTES.removeIf(Mote::tick);
        // Drops mappings for players that were removed or are in another level, so their trails
        // can finish fading and be dropped.
        ACTIVE_TRAILS.keySet().removeIf(player -> player.isRemoved() || player.level() != level);
    }

    /**
     * Draws every live particle for this frame, in the order trails, sparks, motes, cubes, flares.
     */
    private static void render(CameraInfo camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        float partial = Frames.partialTick();
        Vec3 cam = camera.pos;
        // The camera's right and up axes in world space. The billboarded quads are built from them
        // so they face the viewer.
        Vector3f right = camera.orientation.transform(new Vector3f(1.0F, 0.0F, 0.0F));
        Vector3f up = camera.orientation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
        for (Trail t : TRAILS) t.render(level, cam, partial);
        for (Spark s : SPARKS) s.render(cam, right, up, partial);
        for (Mote m : MOTES) m.render(cam, right, up, partial);
        for (Cube c : CUBES) c.render(cam, right, up, partial);
        for (Flare f : FLARES) f.render(level, cam, right, up, partial);
    }

    /**
     * Camera-facing quad.
     */
    static void billboard(VertexConsumer buffer, PoseStack.Pose pose,
                          float x, float y, float z, Vector3f right, Vector3f up,
                          float size, float r, float g, float b, float a) {
        // Corners are emitted as (-right,-up), (-right,+up), (+right,+up), (+right,-up) with the
        // texture mirrored horizontally. The flare's star uses the same order and UVs.
        int color = argb(r, g, b, a);
        corner(buffer, pose, x, y, z, right, up, -size, -size, 1, 1, color);
        corner(buffer, pose, x, y, z, right, up, -size, size, 1, 0, color);
        corner(buffer, pose, x, y, z, right, up, size, size, 0, 0, color);
        corner(buffer, pose, x, y, z, right, up, size, -size, 0, 1, color);
    }

    private static void corner(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z,
                               Vector3f right, Vector3f up, float r, float u, float tu, float tv, int color) {
        // The vertex lies at the centre offset by r along right and u along up, with full-bright
        // light and an up normal.
        Vertexes.vertex(buffer, pose,
            x + right.x * r + up.x * u, y + right.y * r + up.y * u, z + right.z * r + up.z * u,
            color, tu, tv, OverlayTexture.NO_OVERLAY, FULLBRIGHT, 0, 1, 0);
    }

    // ---- math helpers shared by the particle classes ----

    static int argb(float r, float g, float b, float a) {
        // Each channel is scaled to 0–255 and clamped, so out-of-range inputs such as an alpha of
        // 2.0 saturate at 255. Example: a = 0.5 gives 127 in the top byte.
        return Mth.clamp((int) (a * 255.0F), 0, 255) << 24
            | Mth.clamp((int) (r * 255.0F), 0, 255) << 16
            | Mth.clamp((int) (g * 255.0F), 0, 255) << 8
            | Mth.clamp((int) (b * 255.0F), 0, 255);
    }

    static float remap01Clamp(float num, float min, float max) {
        // Linear position of num between min and max, clamped. Example: num 55 with range 50 to 60
        // gives 0.5.
        return Mth.clamp((num - min) / (max - min), 0.0F, 1.0F);
    }

    /**
     * Fade factor: 1 - timeScale, clamped to [0, 1].
     */
    static float shrink(float timeScale) {
        float t = Mth.clamp(timeScale, 0.0F, 1.0F);
        // (t - 0.6) / 0.4 * 0.4 reduces to t - 0.6, so the result is 1 - t. Example: a time scale
        // of 0.25 gives 0.75.
        return Mth.clamp(1.0F - (0.6F + (t - 0.6F) / 0.4F * 0.4F), 0.0F, 1.0F);
    }

    /**
     * Muzzle flare: a spinning star plus a dim glow disc, faded by how much of it is visible.
     */
    static final class Flare {
        double posX, posY, posZ;
        final int maxAge;
        int age;
        float angle, prevAngle;
        final float rot;
        final @Nullable Player player;
        float visibility;       // current, read by render
        boolean queried;
        float pendingVisibility; // measured this frame, applied next frame

        Flare(RandomSource rand, double x, double y, double z, @Nullable Player player) {
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            // Lives 3 to 5 ticks and spins 0.1 to 0.2 radians per tick from a random start angle.
            this.maxAge = 3 + rand.nextInt(3);
            this.rot = rand.nextFloat() * 0.1F + 0.1F;
            this.angle = rand.nextFloat() * 6.0F;
            this.prevAngle = this.angle;
            this.player = player;
        }

        boolean tick() {
            age++;
            prevAngle = angle;
            angle += rot;
            return age >= maxAge;
        }

        /**
         * Visibility is occlusion-tested every frame, but the value used for drawing is the one
         * measured on the previous frame. The first frame therefore draws nothing, because
         * visibility starts at 0.
         */
        void render(ClientLevel level, Vec3 cam, Vector3f right, Vector3f up, float partial) {
            Vec3 pos = player != null
                ? GluonGunClient.flarePosition(level, player, partial)
                : new Vec3(posX, posY, posZ);
            if (queried) visibility = pendingVisibility;
            // The first measurement samples a tighter sphere (0.05) than later ones (0.1).
            pendingVisibility = sphereVisibility(level, cam, pos, queried ? 0.1D : 0.05D);
            queried = true;

            float vis = visibility * visibility;
            float ageN = (age + partial) / (float) maxAge;
            // Ramps up over the first half of the life and down over the second. Example: maxAge
            // 4, age 1, partial 0 gives ageN 0.25 and scale 0.5 × 1 = 0.5. At age 3 it gives 1 ×
            // 0.6 = 0.6.
            float scale = Mth.clamp(ageN * 2.0F, 0.0F, 1.0F)
                * Mth.clamp(2.0F - ageN * 2.0F + 0.1F, 0.0F, 1.0F);

            // one size factor drives both layers
            float size = 0.7F * vis * scale;
            // Also returns on the first frame, and when the flare is fully hidden.
            if (size <= 0.0F) return;
            float x = (float) (pos.x - cam.x);
            float y = (float) (pos.y - cam.y);
            float z = (float) (pos.z - cam.z);

            // the local player's look direction is the spin axis
            Vec3 view = Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getViewVector(partial) : Vec3.ZERO;

            // The spinning star: a billboarded quad rotated around the view direction by the
            // quaternion (sin(a/2)*view, cos(a/2)).
            float roll = angle + (angle - prevAngle) * partial;
            // Roll is interpolated between ticks. cosHalf and the scaled axis form the quaternion
            // the comment above describes; axis has length sin(roll/2) when the view vector is
            // unit length.
            float cosHalf = Mth.cos(roll * 0.5F);
            Vector3f axis = new Vector3f((float) view.x, (float) view.y, (float) view.z).mul(Mth.sin(roll * 0.5F));
            Vector3f[] corners = {
                new Vector3f(right).mul(-size).sub(new Vector3f(up).mul(size)),
                new Vector3f(right).mul(-size).add(new Vector3f(up).mul(size)),
                new Vector3f(right).mul(size).add(new Vector3f(up).mul(size)),
                new Vector3f(right).mul(size).sub(new Vector3f(up).mul(size)),
            };
            for (Vector3f c : corners) {
                // Rotates each corner by the quaternion as v' = 2(u·v)u + (s² − u·u)v + 2s(u×v),
                // with u the axis part and s = cosHalf.
                Vector3f a = new Vector3f(axis).mul(2.0F * c.dot(axis));
                Vector3f b = new Vector3f(c).mul(cosHalf * cosHalf - axis.dot(axis));
                Vector3f d = new Vector3f(axis).cross(c).mul(2.0F * cosHalf);
                c.set(a.add(b).add(d));
            }
            // These UVs match billboard's corner order, so the star and the glow disc are textured
            // the same way.
            float[][] uv = {{1, 1}, {1, 0}, {0, 0}, {0, 1}};
            // Squaring visibility again makes the star fade faster than the glow disc, whose alpha
            // is vis × 0.2.
            int inner = argb(0.5F, 0.7F, 1.0F, vis * vis * 0.8F);
            PoseStack pose = new PoseStack();
            WorldEffects.submit(pose, CompatRenderTypes.plasmaGlowSeeThrough(FLARE), 2,
                (p, buffer) -> {
                    for (int i = 0; i < 4; i++) {
                        Vertexes.vertex(buffer, p,
                            x + corners[i].x, y + corners[i].y, z + corners[i].z, inner,
                            uv[i][0], uv[i][1], OverlayTexture.NO_OVERLAY, FULLBRIGHT, 0, 1, 0);
                    }
                });

            // The dim glow disc around it.
            WorldEffects.submit(pose, CompatRenderTypes.plasmaGlowSeeThrough(FRESNEL), 2,
                (p, buffer) -> billboard(buffer, p, x, y, z, right, up,
                    size * 5.0F, 0.5F, 0.7F, 1.0F, vis * 0.2F));
        }
    }

    /**
     * Sample directions around a point: the 6 axes and the 8 diagonals.
     */
    private static final double[][] SPHERE = {
        {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1},
        {0.577, 0.577, 0.577}, {0.577, 0.577, -0.577}, {0.577, -0.577, 0.577}, {0.577, -0.577, -0.577},
        {-0.577, 0.577, 0.577}, {-0.577, 0.577, -0.577}, {-0.577, -0.577, 0.577}, {-0.577, -0.577, -0.577},
    };

    /**
     * Casts a ray from the camera to each sampled point around center and returns the unobstructed
     * fraction. Example: 7 of the 14 points clear gives 0.5, which the flare squares to 0.25.
     */
    static float sphereVisibility(Level level, Vec3 cam, Vec3 center, double radius) {
        Entity viewer = Minecraft.getInstance().getCameraEntity();
        int seen = 0;
        for (double[] d : SPHERE) {
            Vec3 point = center.add(d[0] * radius, d[1] * radius, d[2] * radius);
            // Blocks are tested by their visual shape and any fluid counts as a hit. The camera
            // entity is passed as the clip context's entity.
            if (level.clip(new ClipContext(cam, point, ClipContext.Block.VISUAL,
                ClipContext.Fluid.ANY, viewer)).getType() == HitResult.Type.MISS) {
                seen++;
            }
        }
        return (float) seen / (float) SPHERE.length;
    }

    /**
     * A spark that drifts and periodically re-randomizes its motion.
     */
    static final class Spark {
        double posX, posY, posZ, prevPosX, prevPosY, prevPosZ;
        double motionX, motionY, motionZ;
        /**
         * The most recent nudge from motion(). It decays by 0.9 per tick and is added back on
         * every re-randomization.
         */
        float mX, mY, mZ;
        final float scale;
        final float randomness;
        /**
         * The re-randomization interval is timeUntilNextRand plus a random value below
         * timeUntilChangeRand.
         */
        final int timeUntilNextRand;
        final int timeUntilChangeRand;
        int timeUntilChange;
        final float gravity;
        float r = 1, g = 1, b = 1, alpha = 1;
        int age, maxAge;
        private final RandomSource rand;

        Spark(RandomSource rand, double x, double y, double z, float scale, float randomness,
              int timeUntilNextRand, int timeUntilChangeRand, float gravity) {
            this.rand = rand;
            this.prevPosX = this.posX = x;
            this.prevPosY = this.posY = y;
            this.prevPosZ = this.posZ = z;
            this.scale = scale;
            this.motionX = (rand.nextFloat() - 0.5D) * randomness;
            this.motionY = (rand.nextFloat() - 0.5D) * randomness;
            this.motionZ = (rand.nextFloat() - 0.5D) * randomness;
            this.timeUntilChangeRand = timeUntilChangeRand;
            this.timeUntilChange = rand.nextInt(timeUntilChangeRand) + timeUntilNextRand;
            this.gravity = gravity;
            this.randomness = randomness;
            this.timeUntilNextRand = timeUntilNextRand;
        }

        /**
         * Adds the nudge to the current motion and also stores it in mX, mY and mZ for later
         * re-randomizations.
         */
        void motion(float mX, float mY, float mZ) {
            this.motionX += mX;
            this.motionY += mY;
            this.motionZ += mZ;
            this.mX = mX;
            this.mY = mY;
            this.mZ = mZ;
        }

        void color(float r, float g, float b, float alpha) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.alpha = alpha;
        }

        /**
         * Returns true once age reaches maxAge. The move for that tick still happens, since tick
         * runs before removal.
         */
        boolean tick() {
            age++;
            timeUntilChange--;
            boolean expired = age >= maxAge;
            prevPosX = posX;
            prevPosY = posY;
            prevPosZ = posZ;
            posX += motionX;
            posY += motionY;
            posZ += motionZ;
            // Gravity only reaches the motion through mY, when the next re-randomization adds it
            // back.
            mY -= gravity;
            mX *= 0.9F;
            mY *= 0.9F;
            mZ *= 0.9F;
            // The motion is replaced by fresh scatter plus the decayed nudge. Between changes the
            // spark moves in a straight line at constant speed.
            if (timeUntilChange == 0) {
                timeUntilChange = rand.nextInt(timeUntilChangeRand) + timeUntilNextRand;
                motionX = (rand.nextFloat() - 0.5D) * randomness + mX;
                motionY = (rand.nextFloat() - 0.5D) * randomness + mY;
                motionZ = (rand.nextFloat() - 0.5D) * randomness + mZ;
            }
            return expired;
        }

        void render(Vec3 cam, Vector3f right, Vector3f up, float partial) {
            // Alpha can exceed 1 (spark() sets 2.0). The loop then stacks quads to brighten the
            // glow.
            float workingAlpha = shrink((age + partial) / maxAge) * alpha;
            float size = 0.1F * scale;
            float x = (float) (prevPosX + (posX - prevPosX) * partial - cam.x);
            float y = (float) (prevPosY + (posY - prevPosY) * partial - cam.y);
            float z = (float) (prevPosZ + (posZ - prevPosZ) * partial - cam.z);
            WorldEffects.submit(new PoseStack(), CompatRenderTypes.plasmaGlow(FRESNEL), 1,
                (p, buffer) -> {
                    float a = workingAlpha;
                    // Draws ceil(workingAlpha) quads, each with at most alpha 1. Example: 1.5
                    // draws one quad at alpha 1 and one at alpha 0.5.
                    for (int i = 0; i < workingAlpha; i++) {
                        billboard(buffer, p, x, y, z, right, up, size, r, g, b, Math.min(a, 1.0F));
                        a -= 1.0F;
                    }
                });
        }
    }

    /**
     * A player's trail on surfaces: the burn ribbon plus the glowing beam ribbon.
     */
    static final class Trail {
        /**
         * A trail is a polyline of nodes on block surfaces, each with a normal, a sideways tangent
         * and a running texture coordinate along its length.
         */
        final Player owner;
        final float scale;
        final List<Node> nodes = new ArrayList<>();

        Trail(Player owner, float scale) {
            this.owner = owner;
            this.scale = scale;
        }

        /**
         * @return false when the point is too far from the last node; the caller then stops
         * extending this trail.
         */
        boolean tryAddNewPosition(Vec3 pos, Vec3 normal) {
            // The first point becomes a node with no tangent. Its distance to itself is 0, so the
            // call returns through the next check without a second node.
            if (nodes.isEmpty()) nodes.add(new Node(pos, normal, null, 0));
            float dist = (float) pos.subtract(nodes.get(nodes.size() - 1).pos).length();
            // Points closer than 0.1 to the last node are skipped but still count as success.
            if (dist < 0.1D) return true;
            if (dist > 3.0F) return false;
            float uScale = 0.25F;
            // With one node there is no earlier direction. The new tangent is the normal crossed
            // with the segment back to the first node, and the first node takes the same tangent.
            if (nodes.size() == 1) {
                Vec3 tan = normal.cross(nodes.get(0).pos.subtract(pos)).normalize();
                nodes.add(new Node(pos, normal, tan, dist * uScale));
                nodes.get(0).tangent = tan;
            } else {
                Node prev = nodes.get(nodes.size() - 1);
                // Wall corner: insert an interpolated node where the trail bends around it.
                if (!prev.normal.equals(normal) && dist < 0.2F) {
                    // The bend point lies on the line through prev along the previous segment's
                    // direction, where that line meets the plane through pos with the new normal.
                    Node prevPrev = nodes.get(nodes.size() - 2);
                    Vec3 dir = prev.pos.subtract(prevPrev.pos);
                    Vec3 diff = prev.pos.subtract(pos);
                    // Solves (prev − t·dir − pos)·normal = 0 for t.
                    float distToPlane = (float) (diff.dot(normal) / dir.dot(normal));
                    Vec3 interPos = prev.pos.subtract(dir.scale(distToPlane));
                    // The corner node takes the average of the two surface normals. Its U runs
                    // back from prev by the same amount the position does.
                    Vec3 interNormal = prev.normal.add(normal).normalize();
                    Vec3 interTan = interNormal.cross(normal).scale(-1.0D).normalize();
                    nodes.add(new Node(interPos, interNormal, interTan, prev.uCoord - distToPlane * uScale));
                    Vec3 tan = normal.cross(interPos.subtract(pos)).normalize();
                    // The U of the new node continues from the corner node by the length of the
                    // last piece.
                    nodes.add(new Node(pos, normal, tan,
                        prev.uCoord - distToPlane * uScale + (float) pos.subtract(interPos).length() * uScale));
                } else {
                    Vec3 tan = normal.cross(prev.pos.subtract(pos)).normalize();
                    // U grows by a quarter of the distance moved, so the texture repeats every 4
                    // blocks of trail.
                    nodes.add(new Node(pos, normal, tan, prev.uCoord + dist * uScale));
                }
            }
            trailNodesAdded++;
            return true;
        }

        boolean tick() {
            // Nodes age together and are dropped after 60 ticks, oldest first, so the list stays
            // in time order.
            Iterator<Node> itr = nodes.iterator();
            while (itr.hasNext()) {
                Node n = itr.next();
                n.age++;
                if (n.age > 60) itr.remove();
            }
            // The trail is dropped only when it is empty and no longer the player's active trail,
            // so an active trail survives a moment with no nodes.
            return nodes.isEmpty() && ACTIVE_TRAILS.get(owner) != this;
        }

        void render(ClientLevel level, Vec3 cam, float partial) {
            // At least two nodes are needed for a segment. This also ensures every drawn node has
            // a tangent.
            if (nodes.size() < 2) return;
            Node lit = nodes.get(nodes.size() - 1);
            // The whole ribbon uses the light at half a block off the newest node's surface.
            int light = Renderers.lightAt(level, BlockPos.containing(lit.pos.add(lit.normal.scale(0.5D))));
            PoseStack pose = new PoseStack();
            WorldEffects.submit(pose, CompatRenderTypes.flatTranslucent(BURN), 0, (p, buffer) -> {
                for (int i1 = 0; i1 < nodes.size() - 1; i1++) {
                    Node prev = nodes.get(i1);
                    Node next = nodes.get(i1 + 1);
                    // The dark burn mark keeps alpha 0.8 until a node is 50 ticks old, then fades
                    // to nothing by 60.
                    float prevFade = 1.0F - remap01Clamp(prev.age + partial, 50.0F, 60.0F);
                    float nextFade = 1.0F - remap01Clamp(next.age + partial, 50.0F, 60.0F);
                    segment(buffer, p, cam, prev, next, scale, scale,
                        0.1F, 0.1F, 0.1F, 0.8F * prevFade, 0.8F * nextFade, light);
                }
            });
            // The beam ribbon starts at the first node no older than 15 ticks.
            int idx = 0;
            // If no node is 15 ticks old or younger, idx stays 0. Those old segments then get a
            // fade of 0, so the beam ribbon has zero width.
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).age <= 15) {
                    idx = i;
                    break;
                }
            }
            int first = idx;
            WorldEffects.submit(pose, CompatRenderTypes.plasmaGlow(BEAM_GENERIC), 1, (p, buffer) -> {
                for (int i1 = first; i1 < nodes.size() - 1; i1++) {
                    Node prev = nodes.get(i1);
                    Node next = nodes.get(i1 + 1);
                    // The beam's width factor is 0.75 up to age 2 and falls to 0 at age 12.
                    // Example: age 7 gives (1 − 0.5) × 0.75 = 0.375.
                    float prevFade = (1.0F - remap01Clamp(prev.age + partial, 2.0F, 12.0F)) * 0.75F;
                    float nextFade = (1.0F - remap01Clamp(next.age + partial, 2.0F, 12.0F)) * 0.75F;
                    // drawn twice to strengthen the glow
                    for (int j = 0; j < 2; j++) {
                        segment(buffer, p, cam, prev, next,
                            scale * prevFade, scale * nextFade,
                            0.4F, 0.6F, 1.0F, 1.0F, 1.0F, FULLBRIGHT);
                    }
                }
            });
        }

        /**
         * One ribbon segment as four triangles around the segment's midpoint.
         */
        private static void segment(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam, Node prev, Node next,
                                    float prevWidth, float nextWidth, float r, float g, float b,
                                    float prevAlpha, float nextAlpha, int light) {
            // The edge points are offset along each node's tangent by the width. Everything is
            // made camera-relative.
            Vec3 prevPos1 = prev.pos.add(prev.tangent.scale(prevWidth)).subtract(cam);
            Vec3 prevPos2 = prev.pos.add(prev.tangent.scale(-prevWidth)).subtract(cam);
            Vec3 mid = prev.pos.add(next.pos.subtract(prev.pos).scale(0.5D)).subtract(cam);
            Vec3 nextPos1 = next.pos.add(next.tangent.scale(nextWidth)).subtract(cam);
            Vec3 nextPos2 = next.pos.add(next.tangent.scale(-nextWidth)).subtract(cam);
            float prevU = prev.uCoord, nextU = next.uCoord;
            float midU = prevU + (nextU - prevU) * 0.5F;
            float midAlpha = prevAlpha + (nextAlpha - prevAlpha) * 0.5F;
            int cPrev = argb(r, g, b, prevAlpha);
            int cNext = argb(r, g, b, nextAlpha);
            int cMid = argb(r, g, b, midAlpha);
            // The four triangles fan around the midpoint: the prev edge, the +tangent side, the
            // −tangent side and the next edge. V is 0 on the +tangent side, 1 on the −tangent side
            // and 0.5 at the midpoint.
            triangle(buffer, pose, prevPos1, prevU, 0, cPrev, prevPos2, prevU, 1, cPrev, mid, midU, 0.5F, cMid, light);
            triangle(buffer, pose, prevPos1, prevU, 0, cPrev, mid, midU, 0.5F, cMid, nextPos1, nextU, 0, cNext, light);
            triangle(buffer, pose, prevPos2, prevU, 1, cPrev, nextPos2, nextU, 1, cNext, mid, midU, 0.5F, cMid, light);
            triangle(buffer, pose, nextPos2, nextU, 1, cNext, nextPos1, nextU, 0, cNext, mid, midU, 0.5F, cMid, light);
        }

        // a triangle emitted as a quad whose last vertex repeats the third
        private static void triangle(VertexConsumer buffer, PoseStack.Pose pose,
                                     Vec3 a, float ua, float va, int ca,
                                     Vec3 b, float ub, float vb, int cb,
                                     Vec3 c, float uc, float vc, int cc, int light) {
            // Repeating the third vertex gives a degenerate quad that covers the same area as the
            // triangle.
            Vertexes.vertex(buffer, pose, (float) a.x, (float) a.y, (float) a.z, ca, ua, va, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, (float) b.x, (float) b.y, (float) b.z, cb, ub, vb, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, (float) c.x, (float) c.y, (float) c.z, cc, uc, vc, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, (float) c.x, (float) c.y, (float) c.z, cc, uc, vc, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
        }

        private static final class Node {
            int age;
            final Vec3 pos;
            final Vec3 normal;
            /**
             * Not final because the first node's tangent is only known once the second node is
             * added.
             */
            Vec3 tangent;
            final float uCoord;

            Node(Vec3 pos, Vec3 normal, @Nullable Vec3 tangent, float u) {
                this.pos = pos;
                this.normal = normal;
                this.tangent = tangent;
                this.uCoord = u;
            }
        }
    }

    /**
     * One captured model cube that drifts, tumbles and bounces off blocks while glowing away.
     */
    static final class Cube {
        /**
         * A rigid box broken off an entity's model. It moves with block collision, tumbles, and
         * lives a fixed 90 ticks while spawning glows and motes.
         */
        final Level level;
        final Identifier texture;
        final float[] local;      // cube quads around the cube center, [x, y, z, u, v] per vertex
        final Vec3 corner;        // first corner, relative to the center
        final Vec3[] edges;       // three edge vectors from that corner
        /**
         * How many glow spots are spawned per tick, from 1 to 15, growing with the box volume.
         */
        final int numParticles;
        double posX, posY, posZ, prevPosX, prevPosY, prevPosZ;
        double motionX, motionY, motionZ;
        /**
         * A small 0.2-block collision box whose bottom centre is the cube's position. The box is
         * moved and the position is read back from it.
         */
        AABB box;
        float rotX, rotY, rotZ, prevRotX, prevRotY, prevRotZ;
        /**
         * Spin in degrees per tick on each axis, starting within ±25 and decaying by 0.95 each
         * tick.
         */
        Vec3 rotation;
        int age;
        final int maxAge = 90;
        final List<Glow> glows = new ArrayList<>();
        final RandomSource rand;

        /**
         * data holds 24 vertices of 5 floats each (x, y, z, u, v), read as 6 quads of 4 vertices.
         * Positions are offsets from the (x, y, z) passed in.
         */
        Cube(Level level, Identifier texture, float[] data, double x, double y, double z) {
            this.level = level;
            this.texture = texture;
            this.rand = level.getRandom();

            // center = average of the distinct corners
            int vertices = 24, stride = 5;
            double cx = 0, cy = 0, cz = 0;
            List<Vec3> corners = new ArrayList<>();
            for (int i = 0; i < vertices; i++) {
                Vec3 v = new Vec3(data[i * stride], data[i * stride + 1], data[i * stride + 2]);
                // Vertices within a squared distance of 1e-8 count as one corner, so a box's 24
                // face vertices give 8 corners.
                if (corners.stream().noneMatch(c -> c.distanceToSqr(v) < 1.0E-8D)) corners.add(v);
            }
            for (Vec3 c : corners) {
                cx += c.x;
                cy += c.y;
                cz += c.z;
            }
            // The average of a box's eight corners is its centre.
            cx /= corners.size();
            cy /= corners.size();
            cz /= corners.size();

            // re-origin the quads around the center
            local = data.clone();
            for (int i = 0; i < vertices; i++) {
                local[i * stride] -= (float) cx;
                local[i * stride + 1] -= (float) cy;
                local[i * stride + 2] -= (float) cz;
            }
            Vec3 center = new Vec3(cx, cy, cz);
            // corner and edges let randomPoint pick points inside the box, in the same space as
            // the re-origined quads.
            this.corner = corners.get(0).subtract(center);
            this.edges = edges(corners);

            // particle count scales with the volume measured in 1/16-block units
            double volume = edges[0].length() * edges[1].length() * edges[2].length() / 0.000244140625D;
            // The volume is measured in (1/16)³ units. Example: a box 0.25 blocks on each side is
            // 64 units, and cbrt(38.4) ≈ 3.37 gives 4 particles. The cap of 15 is reached from
            // about 4573 units.
            this.numParticles = Math.min(15, (int) Math.cbrt(volume * 0.6D) + 1);

            // The world position is the entity position plus the box centre, so the cube starts
            // where that part of the model was.
            this.prevPosX = this.posX = x + cx;
            this.prevPosY = this.posY = y + cy;
            this.prevPosZ = this.posZ = z + cz;
            this.box = new AABB(posX - 0.1, posY, posZ - 0.1, posX + 0.1, posY + 0.2, posZ + 0.1);
            // Uses the level's random source, as all later randomness of this cube does.
            this.rotation = new Vec3((rand.nextFloat() - 0.5D) * 50.0D,
                (rand.nextFloat() - 0.5D) * 50.0D, (rand.nextFloat() - 0.5D) * 50.0D);
        }

        /**
         * Three independent edge vectors from the first corner, shortest first.
         */
        private static Vec3[] edges(List<Vec3> corners) {
            // For a box, the corner offsets from the origin sorted by length yield the three box
            // edges: the two shortest non-parallel ones come first, and the shortest remaining
            // offset off their plane is the third edge. Any edge not found stays zero.
            Vec3 origin = corners.get(0);
            List<Vec3> rest = new ArrayList<>();
            for (int i = 1; i < corners.size(); i++) rest.add(corners.get(i).subtract(origin));
            rest.sort((a, b) -> Double.compare(a.lengthSqr(), b.lengthSqr()));
            Vec3 e1 = Vec3.ZERO, e2 = Vec3.ZERO, e3 = Vec3.ZERO;
            for (Vec3 v : rest) {
                if (e1 == Vec3.ZERO) e1 = v;
                else if (e2 == Vec3.ZERO && v.cross(e1).lengthSqr() > 1.0E-10D) e2 = v;
                else if (e2 != Vec3.ZERO && e3 == Vec3.ZERO
                    && Math.abs(v.dot(e1.cross(e2))) > 1.0E-10D) e3 = v;
            }
            return new Vec3[] {e1, e2, e3};
        }

        /**
         * Example: reach 1.0 picks a point inside the box. Reach 1.3 can land up to 30% past the
         * far faces along each edge.
         */
        private Vec3 randomPoint(float reach) {
            Vec3 p = corner;
            for (Vec3 e : edges) p = p.add(e.scale(rand.nextFloat() * reach));
            return p;
        }

        /**
         * Returns true at age 90. Before that, it spawns glows and motes each tick until age 65,
         * then one larger burst at exactly 65.
         */
        boolean tick() {
            age++;
            prevPosX = posX;
            prevPosY = posY;
            prevPosZ = posZ;
            prevRotX = rotX;
            prevRotY = rotY;
            prevRotZ = rotZ;
            // Collision can reverse and scale the motion before the damping below is applied.
            move(motionX, motionY, motionZ);
            motionX *= 0.9D;
            motionY *= 0.9D;
            motionZ *= 0.9D;
            // On the last tick the glows are not ticked and nothing new is spawned.
            if (age >= maxAge) return true;

            glows.removeIf(Glow::tick);
            // Each tick adds numParticles short glows (2 to 5 ticks) and two motes at the cube
            // position with motion up to ±0.125 per axis.
            if (age < 65) {
                for (int i = 0; i < numParticles; i++) {
                    glows.add(new Glow(randomPoint(1.0F), 0.9F, rand.nextInt(4) + 2));
                }
                for (int i = 0; i < 2; i++) {
                    MOTES.add(new Mote(rand, posX, posY, posZ,
                        rand.nextFloat() * 0.25F - 0.125F,
                        rand.nextFloat() * 0.25F - 0.125F,
                        rand.nextFloat() * 0.25F - 0.125F));
                }
            } else if (age == 65) {
                // The final burst has three times as many glows, larger (scale 1.2), longer-lived
                // (8 to 19 ticks) and spread wider. It coincides with the mesh fading out.
                for (int i = 0; i < numParticles * 3; i++) {
                    glows.add(new Glow(randomPoint(1.3F), 1.2F, rand.nextInt(12) + 8));
                }
            }
            rotX += (float) rotation.x;
            rotY += (float) rotation.y;
            rotZ += (float) rotation.z;
            // Damping makes the tumbling slow down over time.
            rotation = rotation.scale(0.95D);
            return false;
        }

        /**
         * The requested move is clipped against block collisions. Any axis that was shortened gets
         * its motion reversed with a random loss.
         */
        private void move(double x, double y, double z) {
            double origX = x, origY = y, origZ = z;
            // Called with no entity and no extra shapes, so only the level's block collisions
            // limit the move.
            Vec3 allowed = Entity.collideBoundingBox(null, new Vec3(x, y, z), box, level, List.of());
            box = box.move(allowed);
            // The position is read back as the box's bottom centre, matching how the box was
            // built.
            posX = (box.minX + box.maxX) / 2.0D;
            posY = box.minY;
            posZ = (box.minZ + box.maxZ) / 2.0D;
            // Vertical bounces keep 0.75 × 0.25 to 0.75 × 1.05 of the speed. Sideways bounces use
            // a wider random range, up to 0.75 × 1.37, so they can come out faster than they went
            // in.
            if (origY != allowed.y) motionY = -motionY * 0.75D * (rand.nextFloat() * 0.8D + 0.25D);
            if (origX != allowed.x) motionX = -motionX * 0.75D * (rand.nextFloat() * 1.12D + 0.25D);
            if (origZ != allowed.z) motionZ = -motionZ * 0.75D * (rand.nextFloat() * 1.12D + 0.25D);
        }

        /**
         * The mesh is drawn in a pose translated to the interpolated camera-relative position and
         * rotated by the interpolated X, Y and Z angles in degrees.
         */
        void render(Vec3 cam, Vector3f right, Vector3f up, float partial) {
            PoseStack pose = new PoseStack();
            pose.translate(prevPosX + (posX - prevPosX) * partial - cam.x,
                prevPosY + (posY - prevPosY) * partial - cam.y,
                prevPosZ + (posZ - prevPosZ) * partial - cam.z);
            pose.mulPose(Axis.XP.rotationDegrees(prevRotX + (rotX - prevRotX) * partial));
            pose.mulPose(Axis.YP.rotationDegrees(prevRotY + (rotY - prevRotY) * partial));
            pose.mulPose(Axis.ZP.rotationDegrees(prevRotZ + (rotZ - prevRotZ) * partial));

            // the cube fades out between ages 65 and 67
            float a = 1.0F - remap01Clamp(age + partial, 65.0F, 67.0F);
            // The colour is a dark tint over the model texture. Its alpha reaches 0 at age 67,
            // after which only the glows remain.
            int color = argb(0.1F, 0.1F, 0.1F, a);
            RenderType type = CompatRenderTypes.entityTranslucentCull(texture);
            int stride = 5;
            WorldEffects.submit(pose, type, 0, (p, buffer) -> {
                // Each group of four vertices is one quad, and every vertex of a quad gets that
                // quad's flat normal.
                for (int q = 0; q < 24; q += 4) {
                    Vec3 n = normal(q);
                    for (int i = q; i < q + 4; i++) {
                        Vertexes.vertex(buffer, p,
                            local[i * stride], local[i * stride + 1], local[i * stride + 2],
                            color, local[i * stride + 3], local[i * stride + 4],
                            OverlayTexture.NO_OVERLAY, FULLBRIGHT,
                            (float) n.x, (float) n.y, (float) n.z);
                    }
                }
            });
            // The glows use the finished cube pose matrix to place their centres. They are then
            // billboarded in an empty pose, so they face the camera instead of turning with the
            // cube.
            if (glows.isEmpty()) return;
            // glows are placed through the cube's transform
            Matrix4f m = pose.last().pose();
            WorldEffects.submit(new PoseStack(), CompatRenderTypes.plasmaGlow(FRESNEL), 1,
                (p, buffer) -> {
                    for (Glow glow : glows) glow.render(buffer, p, m, right, up, partial);
                });
        }

        /**
         * A model quad's face normal from its first three vertices.
         */
        private Vec3 normal(int quad) {
            // A quad's face normal from the cross product of its first two edges. If they are
            // degenerate, up is used.
            int stride = 5;
            Vec3 a = new Vec3(local[quad * stride], local[quad * stride + 1], local[quad * stride + 2]);
            Vec3 b = new Vec3(local[(quad + 1) * stride], local[(quad + 1) * stride + 1], local[(quad + 1) * stride + 2]);
            Vec3 c = new Vec3(local[(quad + 2) * stride], local[(quad + 2) * stride + 1], local[(quad + 2) * stride + 2]);
            Vec3 n = b.subtract(a).cross(c.subtract(a));
            return n.lengthSqr() < 1.0E-12D ? new Vec3(0, 1, 0) : n.normalize();
        }
    }

    /**
     * A short-lived glow spot on a cube.
     */
    static final class Glow {
        /**
         * pos is in the cube's local space, relative to its centre, as produced by randomPoint.
         */
        final Vec3 pos;
        final float scale;
        final int maxAge;
        int age;

        Glow(Vec3 pos, float scale, int maxAge) {
            this.pos = pos;
            this.scale = scale;
            this.maxAge = maxAge;
        }

        /**
         * Lives maxAge ticks.
         */
        boolean tick() {
            return ++age >= maxAge;
        }

        void render(VertexConsumer buffer, PoseStack.Pose pose, Matrix4f cube,
                    Vector3f right, Vector3f up, float partial) {
            // Size shrinks from 0.5 × scale at birth to 0.1 × scale at the end, and alpha from 0.9
            // to 0. Example: scale 0.9 goes from 0.45 to 0.09.
            float shrink = shrink((age + partial) / maxAge);
            float alpha = shrink * 0.9F;
            float size = 0.1F * (scale + shrink * scale * 4.0F);
            // transform the local position through the cube's matrix, then billboard it
            Vector3f at = cube.transformPosition(new Vector3f((float) pos.x, (float) pos.y, (float) pos.z));
            billboard(buffer, pose, at.x, at.y, at.z, right, up, size, 0.4F, 0.7F, 1.0F, alpha);
        }
    }

    /**
     * A free-floating glow mote.
     */
    static final class Mote {
        /**
         * A point that drifts out from a cube and slows by 0.8 per tick. Its random speed adds up
         * to ±0.02 per axis to the speed it was given.
         */
        double posX, posY, posZ, prevPosX, prevPosY, prevPosZ;
        double motionX, motionY, motionZ;
        final int maxAge;
        int age;

        Mote(RandomSource rand, double x, double y, double z, double mX, double mY, double mZ) {
            this.prevPosX = this.posX = x;
            this.prevPosY = this.posY = y;
            this.prevPosZ = this.posZ = z;
            // Lives 6 to 10 ticks.
            this.maxAge = 6 + rand.nextInt(5);
            this.motionX = mX + (rand.nextFloat() - 0.5D) * 0.04D;
            this.motionY = mY + (rand.nextFloat() - 0.5D) * 0.04D;
            this.motionZ = mZ + (rand.nextFloat() - 0.5D) * 0.04D;
            rand.nextInt(5); // result is discarded
        }

        /**
         * On the expiring tick it stops early, so the last position it reached is kept.
         */
        boolean tick() {
            age++;
            if (age >= maxAge) return true;
            prevPosX = posX;
            prevPosY = posY;
            prevPosZ = posZ;
            posX += motionX;
            posY += motionY;
            posZ += motionZ;
            motionX *= 0.8D;
            motionY *= 0.8D;
            motionZ *= 0.8D;
            return false;
        }

        void render(Vec3 cam, Vector3f right, Vector3f up, float partial) {
            float shrink = shrink((age + partial) / maxAge);
            // Size falls from 0.05 at birth to 0.01, and alpha falls with the same shrink factor
            // from 1 to 0.
            float size = 0.1F * (0.1F + shrink * 0.1F * 4.0F);
            float x = (float) (prevPosX + (posX - prevPosX) * partial - cam.x);
            float y = (float) (prevPosY + (posY - prevPosY) * partial - cam.y);
            float z = (float) (prevPosZ + (posZ - prevPosZ) * partial - cam.z);
            WorldEffects.submit(new PoseStack(), CompatRenderTypes.plasmaGlow(FRESNEL), 1,
                (p, buffer) -> billboard(buffer, p, x, y, z, right, up, size, 0.5F, 0.8F, 1.0F, shrink));
        }
    }
}
