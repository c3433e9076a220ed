/*
 * Spawns and runs client-side death effects for a living entity: the entity is hidden for about
 * two seconds and replaced either by falling skeleton pieces drawn as an OBJ mesh or by a spray of
 * textured giblet quads. The static lists SKELETONS and GIBLETS and the map VANISHED are shared
 * state, filled by skeleton(), giblets() and vanish(). After init() registers the hooks, the
 * end-of-tick hook advances physics, drops expired particles and restores hidden entities, and the
 * world-effects hook draws what is left each frame. A resource reload empties all three
 * collections and discards the cached mesh model and declaration so they are rebuilt on next use.
 */
package com.selnera.client.particle;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Colors;
import dev.golem.core.client.Frames;
import dev.golem.core.render.Billboards;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

// skeleton pieces are rendered as meshes, giblets as billboarded quads
public final class DisintegrationParticles {
    private static final Identifier SKELETON_MODEL = Ids.of("hbm", "models/effect/skeleton.obj");
    private static final Identifier SKELETON_TEXTURE = Ids.of("hbm", "textures/particle/skeleton.png");
    private static final Identifier SKELETON_TEXTURE_EXT = Ids.of("hbm", "textures/particle/skoilet.png");
    private static final Identifier SKELETON_BLOOD = Ids.of("hbm", "textures/particle/skeleton_blood.png");
    private static final Identifier SKELETON_BLOOD_EXT = Ids.of("hbm", "textures/particle/skoilet_blood.png");
    private static final Identifier MEAT = Ids.of("hbm", "textures/particle/meat.png");
    private static final Identifier SLIME = Ids.of("hbm", "textures/particle/slime.png");
    private static final Identifier METAL = Ids.of("hbm", "textures/particle/metal.png");

    /**
     * Prebuilt translucent surfaces, one per skeleton texture; SkeletonPiece.skin() picks one by
     * comparing the piece's texture against the constants above.
     */
    private static final Surface SKELETON_SKIN = Surface.translucent(SKELETON_TEXTURE.toString());
    private static final Surface SKELETON_SKIN_EXT = Surface.translucent(SKELETON_TEXTURE_EXT.toString());
    private static final Surface SKELETON_SKIN_BLOOD = Surface.translucent(SKELETON_BLOOD.toString());
    private static final Surface SKELETON_SKIN_BLOOD_EXT = Surface.translucent(SKELETON_BLOOD_EXT.toString());

    /**
     * Loaded lazily by SkeletonPiece.model() and reset to null on resource reload, so the next
     * render reloads it.
     */
    private static WavefrontObj model;
    private static Gem.Model<SkeletonPiece> declaration;
    private static final List<SkeletonPiece> SKELETONS = new ArrayList<>();
    private static final List<Giblet> GIBLETS = new ArrayList<>();
    /**
     * Keyed by entity id; each entry remembers the entity's earlier invisibility and the
     * wall-clock time in milliseconds when it should be shown again.
     */
    private static final Map<Integer, Vanish> VANISHED = new HashMap<>();
    private static boolean initialized;

    private DisintegrationParticles() {
    }

    /**
     * Idempotent: the flag makes later calls return at once, so hooks are registered only once.
     * The reload callback calls clear() first, which also gives back each hidden entity its
     * earlier visibility.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        ClientTicks.onEndTick(DisintegrationParticles::tick);
        WorldEffects.onBegin(DisintegrationParticles::submit);
        ClientResourceReloads.register("hbm", "disintegration_particles", () -> {
            clear();
            model = null;
            declaration = null;
        });
    }

    // hides the entity and replaces it with falling bone pieces
    public static void skeleton(ClientLevel level, RandomSource rand, double x, double y, double z,
                                int entityId, float brightness, boolean gib) {
        skeleton(level, rand, x, y, z, entityId, brightness, gib, 1.0F);
    }

    /** As above; gibbed pieces fly off {@code force} times as fast. */
    public static void skeleton(ClientLevel level, RandomSource rand, double x, double y, double z,
                                int entityId, float brightness, boolean gib, float force) {
        // Only living entities are handled; an unknown id or a non-living entity does nothing.
        Entity entity = level.getEntity(entityId);
        if (!(entity instanceof LivingEntity living)) return;
        // The entity is hidden before the type check, so a type with no skeleton is still hidden
        // for its vanish period, just with nothing drawn in its place.
        vanish(living);
        Bone[] bones = bones(living);
        if (bones == null) return; // no skeleton for this entity type
        boolean vanillaSkeleton = living.getType() == EntityType.SKELETON;
        for (Bone bone : bones) {
            // when gibbed, anything but a vanilla skeleton randomly loses pieces
            if (gib && !vanillaSkeleton && rand.nextBoolean()) continue;
            SKELETONS.add(new SkeletonPiece(bone, brightness, gib, vanillaSkeleton, rand, force));
        }
    }

    public static void giblets(ClientLevel level, RandomSource rand, double x, double y, double z, int entityId, int gibType) {
        giblets(level, rand, x, y, z, entityId, gibType, 1);
    }

    /** As above, with the count divided by {@code countDivisor} (at least 1). */
    public static void giblets(ClientLevel level, RandomSource rand, double x, double y, double z, int entityId, int gibType,
                               int countDivisor) {
        Entity entity = level.getEntity(entityId);
        // Same guard as skeleton(): a missing or non-living entity spawns nothing.
        if (!(entity instanceof LivingEntity living)) return;
        // ocelots get no giblets
        if (living.getType() == EntityType.OCELOT) return;
        vanish(living);
        // The count is the bounding-box area in quarter-block units, times 1.5, truncated to int
        // before dividing. For example width 0.5 and height 2.0 give 2 * 1.5 * 8 = 24 giblets, or
        // 12 with a divisor of 2; a divisor of zero or less is treated as 1.
        int count = (int) (living.getBbWidth() / 0.25F * 1.5F * (living.getBbHeight() / 0.25F)) / Math.max(1, countDivisor);
        // One spawn in fifteen launches: every giblet's starting velocity is then scaled tenfold.
        boolean launch = rand.nextInt(15) == 0;
        double mult = launch ? 10 : 1;
        for (int i = 0; i < count; i++) {
            GIBLETS.add(new Giblet(
                    x, y, z,
                    rand.nextGaussian() * 0.25 * mult,
                    rand.nextDouble() * mult,
                    rand.nextGaussian() * 0.25 * mult,
                    gibType, rand));
        }
    }

    /**
     * putIfAbsent keeps the first record, so calling this again during an active vanish neither
     * extends the two-second deadline nor overwrites the saved invisibility with the
     * already-forced true value.
     */
    public static void vanish(LivingEntity entity) {
        int id = entity.getId();
        VANISHED.putIfAbsent(id, new Vanish(entity, entity.isInvisible(), System.currentTimeMillis() + 2000L));
        entity.setInvisible(true);
    }

    /** Whether the entity is hidden while its skeleton or giblets play. */
    public static boolean isVanished(Entity entity) {
        // True from vanish() until tick() finds the deadline passed, or until clear() runs.
        return VANISHED.containsKey(entity.getId());
    }

    /**
     * Runs at the end of every client tick; with no level loaded, all effects are discarded and
     * hidden entities restored.
     */
    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            clear();
            return;
        }
        // Iterates backwards so removing the current index does not shift an unvisited element
        // into it.
        for (int i = SKELETONS.size() - 1; i >= 0; i--) {
            SKELETONS.get(i).tick(level);
            if (SKELETONS.get(i).expired()) SKELETONS.remove(i);
        }
        for (int i = GIBLETS.size() - 1; i >= 0; i--) {
            GIBLETS.get(i).tick(level);
            if (GIBLETS.get(i).expired()) GIBLETS.remove(i);
        }
        // Deadlines are compared against wall-clock milliseconds, not ticks. Visibility is
        // restored only if the level still maps the id to the same entity object; the entry is
        // removed either way.
        VANISHED.values().removeIf(v -> {
            if (v.until > System.currentTimeMillis()) return false;
            if (level.getEntity(v.entity.getId()) == v.entity) v.entity.setInvisible(v.wasInvisible);
            return true;
        });
    }

    /**
     * Called at the start of world-effect rendering with the camera; skeleton pieces submit their
     * own meshes, giblets are grouped into one quad batch per texture.
     */
    private static void submit(CameraInfo camera) {
        if (SKELETONS.isEmpty() && GIBLETS.isEmpty()) return;
        float partial = Frames.partialTick();
        // Iterates a snapshot copy rather than the live list.
        for (SkeletonPiece piece : List.copyOf(SKELETONS)) piece.submit(camera, partial);

        if (GIBLETS.isEmpty()) return;
        // Rotating the unit X and Y axes by the camera orientation gives world-space right and up
        // vectors, so every quad built from them faces the camera.
        Vector3f right = camera.orientation.transform(new Vector3f(1, 0, 0));
        Vector3f up = camera.orientation.transform(new Vector3f(0, 1, 0));
        Identifier[] textures = {MEAT, SLIME, METAL};
        for (int layer = 0; layer < textures.length; layer++) {
            // Texture index doubles as giblet type: 0 meat, 1 slime, 2 metal; each batch writes
            // only giblets of its own type.
            final int type = layer;
            // one batch per giblet texture
            WorldEffects.submit(new PoseStack(), CompatRenderTypes.entityTranslucent(textures[layer]), 0,
                    (pose, buffer) -> {
                        Billboards.RowWriter writer = quads(pose, buffer, camera, right, up);
                        for (Giblet giblet : List.copyOf(GIBLETS))
                            if (giblet.type == type) giblet.write(id -> writer, partial);
                    });
        }
    }

    // writes each row as a camera-facing quad, relative to the camera position
    private static Billboards.RowWriter quads(PoseStack.Pose pose, VertexConsumer buffer,
                                              CameraInfo camera, Vector3f right, Vector3f up) {
        // Positions are shifted by the camera position because the PoseStack passed in is fresh,
        // so vertices are given in camera-relative space.
        return (x, y, z, halfSize, r, g, b, a, light) -> {
            Vector3f center = new Vector3f((float) (x - camera.pos.x), (float) (y - camera.pos.y),
                    (float) (z - camera.pos.z));
            Vector3f r2 = new Vector3f(right).mul(halfSize);
            Vector3f u2 = new Vector3f(up).mul(halfSize);
            // Corners run bottom-left, top-left, top-right, bottom-right with UVs (0,0), (0,1),
            // (1,1), (1,0); every vertex carries an upward normal and the same colour and light.
            Vertexes.vertex(buffer, pose, center.x - r2.x - u2.x, center.y - r2.y - u2.y, center.z - r2.z - u2.z,
                    r, g, b, a, 0, 0, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, center.x - r2.x + u2.x, center.y - r2.y + u2.y, center.z - r2.z + u2.z,
                    r, g, b, a, 0, 1, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, center.x + r2.x + u2.x, center.y + r2.y + u2.y, center.z + r2.z + u2.z,
                    r, g, b, a, 1, 1, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
            Vertexes.vertex(buffer, pose, center.x + r2.x - u2.x, center.y + r2.y - u2.y, center.z + r2.z - u2.z,
                    r, g, b, a, 1, 0, OverlayTexture.NO_OVERLAY, light, 0, 1, 0);
        };
    }

    /**
     * Restores each hidden entity's saved invisibility before forgetting it, so no entity stays
     * hidden after a reload or a level unload.
     */
    private static void clear() {
        SKELETONS.clear();
        GIBLETS.clear();
        for (Vanish vanish : VANISHED.values()) vanish.entity.setInvisible(vanish.wasInvisible);
        VANISHED.clear();
    }

    private enum Part { SKULL, TORSO, LIMB, VILLAGER_SKULL }

    /**
     * Starting pose of one piece: which mesh part, yaw and pitch in degrees, and world position.
     */
    private record Bone(Part part, float yaw, float pitch, double x, double y, double z) {
    }

    private record Vanish(LivingEntity entity, boolean wasInvisible, long until) {
    }

    /**
     * One skeleton part with its own velocity and spin; the o-prefixed fields hold the previous
     * tick's values for interpolation when rendering.
     */
    private static final class SkeletonPiece {
        private double x, y, z, xo, yo, zo, xd, yd, zd;
        private float yaw, pitch, oYaw, oPitch, momentumYaw, momentumPitch;
        private boolean onGround;

        private final Part part;
        private final float brightness;
        private final Identifier texture;
        /**
         * Ticks the piece stays frozen before physics starts; negative means it moves from the
         * first tick.
         */
        private int initialDelay;
        private final float gravity;
        private final int lifetime;
        private int age;

        SkeletonPiece(Bone bone, float brightness, boolean gib, boolean vanillaSkeleton, RandomSource rand, float force) {
            x = xo = bone.x;
            y = yo = bone.y;
            z = zo = bone.z;
            yaw = oYaw = bone.yaw;
            pitch = oPitch = bone.pitch;
            part = bone.part;
            this.brightness = brightness;
            // Gibbed pieces of anything but a vanilla skeleton use the blood textures; villager
            // skulls use the alternate texture set in either case.
            texture = gib && !vanillaSkeleton
                    ? (part == Part.VILLAGER_SKULL ? SKELETON_BLOOD_EXT : SKELETON_BLOOD)
                    : (part == Part.VILLAGER_SKULL ? SKELETON_TEXTURE_EXT : SKELETON_TEXTURE);
            // With 20, the piece is frozen for 20 ticks and on the 21st the decrement lands on -1,
            // which triggers the nudge in tick(). With -2 the counter goes straight to -3 and
            // beyond, so the nudge never fires and the launch velocity set below is kept.
            initialDelay = gib ? -2 : 20;
            gravity = gib ? 0.04F : 0.02F;
            // Gibbed pieces live 600 to 619 ticks, others 1200 to 1219, counted only once physics
            // starts, since age does not advance while frozen.
            lifetime = (gib ? 600 : 1200) + rand.nextInt(20);
            // Spin of up to 5 degrees per tick in either direction, applied only while airborne.
            momentumPitch = rand.nextFloat() * 5 * (rand.nextBoolean() ? 1 : -1);
            momentumYaw = rand.nextFloat() * 5 * (rand.nextBoolean() ? 1 : -1);
            if (gib) {
                xd = rand.nextGaussian() * 0.25 * force;
                yd = (rand.nextGaussian() + 1) * 0.25 * force;
                zd = rand.nextGaussian() * 0.25 * force;
            }
        }

        /**
         * Previous-tick values are saved first, even during the frozen period, so interpolation
         * between them never jumps.
         */
        void tick(ClientLevel level) {
            xo = x;
            yo = y;
            zo = z;
            oYaw = yaw;
            oPitch = pitch;
            // non-gibbed pieces hang in place for a while, then drift off with a small nudge
            if (initialDelay-- > 0) return;
            if (initialDelay == -1) {
                xd = level.getRandom().nextGaussian() * 0.025;
                zd = level.getRandom().nextGaussian() * 0.025;
            }
            age++;
            // Gravity is added before moving and drag of 0.98 is applied after, so the velocity a
            // tick uses is the one from the end of the tick before plus this tick's gravity.
            yd -= gravity;
            boolean wasOnGround = onGround;
            onGround = move(level, xd, yd, zd);
            xd *= 0.98;
            yd *= 0.98;
            zd *= 0.98;
            if (!onGround) {
                pitch += momentumPitch;
                yaw += momentumYaw;
            } else {
                // Velocity is zeroed on the ground, so next tick only gravity pulls down, the move
                // is clipped again and the piece stays grounded without playing the sound again.
                xd = zd = yd = 0;
                if (!wasOnGround) {
                    level.playLocalSound(x, y, z, SoundEvents.SKELETON_HURT, SoundSource.PLAYERS,
                            0.25F, 0.8F + level.getRandom().nextFloat() * 0.4F, false);
                }
            }
        }

        /**
         * Moves a 0.25-wide, 0.25-tall box standing on the piece's position, clipped against block
         * collisions gathered from the swept box. Returns true only when moving downward and the
         * vertical motion was cut short, meaning the piece landed.
         */
        boolean move(ClientLevel level, double mx, double my, double mz) {
            AABB box = new AABB(x - 0.125, y, z - 0.125, x + 0.125, y + 0.25, z + 0.125);
            List<VoxelShape> collisions = new ArrayList<>();
            level.getBlockCollisions(null, box.expandTowards(mx, my, mz)).forEach(collisions::add);
            Vec3 moved = Entity.collideBoundingBox(null, new Vec3(mx, my, mz), box, level, collisions);
            x += moved.x;
            y += moved.y;
            z += moved.z;
            return my < 0 && moved.y != my;
        }

        boolean expired() {
            return age >= lifetime;
        }

        /**
         * Translates to the interpolated position relative to the camera; light is sampled from
         * the block at the current, not interpolated, position.
         */
        void submit(CameraInfo camera, float partial) {
            PoseStack pose = new PoseStack();
            pose.translate(Mth.lerp(partial, xo, x) - camera.pos.x, Mth.lerp(partial, yo, y) - camera.pos.y,
                    Mth.lerp(partial, zo, z) - camera.pos.z);
            int light = Renderers.lightAt(Minecraft.getInstance().level, BlockPos.containing(x, y, z));
            Gem.replay(declaration(), this, pose, WorldEffects.sink(0), light);
        }

        /**
         * Maps parts to OBJ group names: SKULL to Skull, TORSO to Torso, LIMB to Limb, and
         * VILLAGER_SKULL to SkullVillager.
         */
        private String partName() {
            return part == Part.VILLAGER_SKULL ? "SkullVillager"
                    : part.name().charAt(0) + part.name().substring(1).toLowerCase();
        }

        /**
         * Identity comparison works because the texture field is always one of the four constants.
         */
        private Surface skin() {
            if (texture == SKELETON_BLOOD_EXT) return SKELETON_SKIN_BLOOD_EXT;
            if (texture == SKELETON_BLOOD) return SKELETON_SKIN_BLOOD;
            if (texture == SKELETON_TEXTURE_EXT) return SKELETON_SKIN_EXT;
            return SKELETON_SKIN;
        }

        // brightness grays the texture; fades out over the last 40 ticks
        private int tint(float partial) {
            // Alpha stays 1 until under 40 ticks remain, then falls linearly. For example lifetime
            // 600, age 580 and partial 0.5 leave 19.5 ticks, giving alpha 19.5 / 40, about 0.49.
            float alpha = (float) lifetime - ((float) age + partial) < 40
                    ? Math.max(0F, (lifetime - ((float) age + partial)) / 40) : 1;
            return Colors.colorFromFloat(alpha, brightness, brightness, brightness);
        }

        private static WavefrontObj model() {
            if (model == null) model = WavefrontObj.load(SKELETON_MODEL);
            return model;
        }
    }

    /**
     * A small tumbling chunk drawn as a billboard; type picks its texture, its fall speed and
     * whether it leaves a crumb trail.
     */
    private static final class Giblet {
        private double x, y, z, xo, yo, zo, xd, yd, zd;
        private float yaw, pitch, oYaw, oPitch, momentumYaw, momentumPitch;

        private final int type;
        private final int lifetime;
        private int age;

        Giblet(double x, double y, double z, double xd, double yd, double zd, int type, RandomSource rand) {
            xo = x;
            this.x = x;
            yo = y;
            this.y = y;
            zo = z;
            this.z = z;
            this.xd = xd;
            this.yd = yd;
            this.zd = zd;
            this.type = type;
            // Lives 140 to 159 ticks.
            lifetime = 140 + rand.nextInt(20);
            // Spin is Gaussian with a spread of 15 degrees per tick per axis, only a visual effect
            // since billboards ignore it.
            momentumYaw = (float) rand.nextGaussian() * 15;
            momentumPitch = (float) rand.nextGaussian() * 15;
        }

        void tick(ClientLevel level) {
            xo = x;
            yo = y;
            zo = z;
            oYaw = yaw;
            oPitch = pitch;
            age++;
            // metal falls twice as fast as the rest
            yd -= 0.04 * (type == 2 ? 4 : 2);
            // A 0.1-block cube centred on the giblet, clipped against block collisions in its
            // swept box in the same way as SkeletonPiece.move().
            AABB box = new AABB(x - 0.05, y - 0.05, z - 0.05, x + 0.05, y + 0.05, z + 0.05);
            List<VoxelShape> collisions = new ArrayList<>();
            level.getBlockCollisions(null, box.expandTowards(xd, yd, zd)).forEach(collisions::add);
            Vec3 moved = Entity.collideBoundingBox(null, new Vec3(xd, yd, zd), box, level, collisions);
            // Grounded only when falling and the vertical move was clipped; unlike skeleton
            // pieces, velocity is not zeroed on landing, only drag slows it.
            boolean onGround = yd < 0 && moved.y != yd;
            x += moved.x;
            y += moved.y;
            z += moved.z;
            xd *= 0.98;
            yd *= 0.98;
            zd *= 0.98;
            if (!onGround) {
                yaw += momentumYaw;
                pitch += momentumPitch;
                // meat and slime leave a trail of block crumbs
                if (type != 2) {
                    // Type 1 trails melon crumbs and type 0 redstone-block crumbs, one particle
                    // per airborne tick.
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK,
                            type == 1 ? Blocks.MELON.defaultBlockState() : Blocks.REDSTONE_BLOCK.defaultBlockState()),
                            x, y, z, 0, 0, 0);
                }
            }
        }

        boolean expired() {
            return age >= lifetime;
        }

        // a billboard of half size 0.1 in its layer texture, lit from its block
        void write(Billboards.LayerWriter layers, float partial) {
            // Light is sampled at the current block while the position is interpolated with the
            // partial tick.
            int light = Renderers.lightAt(Minecraft.getInstance().level, BlockPos.containing(x, y, z));
            // The layer writer passed in from submit() returns the same row writer for any layer
            // id.
            layers.layer(type).row(Mth.lerp(partial, xo, x), Mth.lerp(partial, yo, y), Mth.lerp(partial, zo, z),
                    0.1F, 1, 1, 1, 1, light);
        }
    }

    // mesh declaration for one skeleton piece, built once and cached
    private static Gem.Model<SkeletonPiece> declaration() {
        // Built once per resource load; the reload callback sets the cache to null so it is
        // rebuilt against the freshly loaded model.
        if (declaration != null) return declaration;
        Gem.Model<SkeletonPiece> m = Gem.model();
        // Yaw turns about Y and pitch about X, each interpolated between previous and current
        // tick; the mesh, skin and tint are chosen per piece when replayed.
        m.joint()
                .angle(Gem.Axes.Y, piece -> Mth.lerp(Frames.partialTick(), piece.oYaw, piece.yaw))
                .angle(Gem.Axes.X, piece -> Mth.lerp(Frames.partialTick(), piece.oPitch, piece.pitch))
                .rotate(Gem.Axes.Y, -90)
                .child(
                        SkeletonPiece.model().part("Skull"),
                        SKELETON_SKIN)
                .mesh(piece -> SkeletonPiece.model().part(piece.partName()))
                .skin(SkeletonPiece::skin)
                .tint(piece -> piece.tint(Frames.partialTick()));
        declaration = m.seal();
        return declaration;
    }

    /**
     * Rotates the point (x, z) in the horizontal plane by the given degrees. For example
     * rotate(0.375, 0, -90) gives about (0, -0.375).
     */
    private static float[] rotate(float x, float z, float degrees) {
        double angle = Math.toRadians(degrees);
        return new float[]{
                (float) (x * Math.cos(angle) - z * Math.sin(angle)),
                (float) (x * Math.sin(angle) + z * Math.cos(angle))
        };
    }

    // splits the entity's pose into bone pieces; null for entity types without a skeleton
    private static Bone[] bones(LivingEntity entity) {
        // Arm offsets 0.375 and leg offsets 0.125 to the side are turned by the body yaw; the left
        // side is built by subtracting the same offset.
        float body = entity.yBodyRot;
        float head = entity.yHeadRot;
        float[] arm = rotate(0.375F, 0, -body);
        float[] leg = rotate(0.125F, 0, -body);
        // Players are checked before the entity-type table, so every Player gets the biped layout.
        if (entity instanceof Player) {
            return biped(entity, body, head, arm, leg);
        }
        EntityType<?> type = entity.getType();
        if (type == EntityType.ZOMBIE || type == EntityType.SKELETON
                || type == EntityType.ZOMBIFIED_PIGLIN) {
            return zombie(entity, body, head, arm, leg);
        }
        if (type == EntityType.VILLAGER || type == EntityType.WITCH) {
            return villager(entity, body, head, arm, leg);
        }
        return null;
    }

    // players: arms hanging down
    private static Bone[] biped(LivingEntity e, float body, float head, float[] arm, float[] leg) {
        // Skull takes the head yaw and the entity's pitch at 1.75 above the feet; torso and arms
        // sit at 1.125 and legs at 0.375.
        return new Bone[]{
                new Bone(Part.SKULL, -head, e.getXRot(), e.getX(), e.getY() + 1.75, e.getZ()),
                new Bone(Part.TORSO, -body, 0, e.getX(), e.getY() + 1.125, e.getZ()),
                new Bone(Part.LIMB, -body, 0, e.getX() + arm[0], e.getY() + 1.125, e.getZ() + arm[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() - arm[0], e.getY() + 1.125, e.getZ() - arm[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() + leg[0], e.getY() + 0.375, e.getZ() + leg[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() - leg[0], e.getY() + 0.375, e.getZ() - leg[1])
        };
    }

    // zombie-likes: arms held straight forward
    private static Bone[] zombie(LivingEntity e, float body, float head, float[] arm, float[] leg) {
        // Pushes the arms 0.25 along the body's facing, so the arms, pitched -90, stick out in
        // front at shoulder height 1.375.
        float[] forward = rotate(0, 0.25F, -body);
        return new Bone[]{
                new Bone(Part.SKULL, -head, e.getXRot(), e.getX(), e.getY() + 1.75, e.getZ()),
                new Bone(Part.TORSO, -body, 0, e.getX(), e.getY() + 1.125, e.getZ()),
                new Bone(Part.LIMB, -body, -90, e.getX() + arm[0] + forward[0], e.getY() + 1.375, e.getZ() + arm[1] + forward[1]),
                new Bone(Part.LIMB, -body, -90, e.getX() - arm[0] + forward[0], e.getY() + 1.375, e.getZ() - arm[1] + forward[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() + leg[0], e.getY() + 0.375, e.getZ() + leg[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() - leg[0], e.getY() + 0.375, e.getZ() - leg[1])
        };
    }

    // villagers and witches: villager skull, arms tilted 45 degrees forward
    private static Bone[] villager(LivingEntity e, float body, float head, float[] arm, float[] leg) {
        // Same forward offset as zombie(), but the whole figure sits lower: skull at 1.6875, torso
        // at 1.0 and arms at 1.125 with pitch -45.
        float[] forward = rotate(0, 0.25F, -body);
        return new Bone[]{
                new Bone(Part.VILLAGER_SKULL, -head, e.getXRot(), e.getX(), e.getY() + 1.6875, e.getZ()),
                new Bone(Part.TORSO, -body, 0, e.getX(), e.getY() + 1.000, e.getZ()),
                new Bone(Part.LIMB, -body, -45, e.getX() + arm[0] + forward[0], e.getY() + 1.125, e.getZ() + arm[1] + forward[1]),
                new Bone(Part.LIMB, -body, -45, e.getX() - arm[0] + forward[0], e.getY() + 1.125, e.getZ() - arm[1] + forward[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() + leg[0], e.getY() + 0.375, e.getZ() + leg[1]),
                new Bone(Part.LIMB, -body, 0, e.getX() - leg[0], e.getY() + 0.375, e.getZ() - leg[1])
        };
    }
}
