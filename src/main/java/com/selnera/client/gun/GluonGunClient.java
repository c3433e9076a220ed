package com.selnera.client.gun;

import com.selnera.client.HbmKeybindsClient;
import com.selnera.client.particle.GluonParticles;
import com.selnera.handler.HbmKeybinds;
import com.selnera.items.weapon.sedna.impl.ItemGunEgon;
import com.selnera.sound.ModGunSounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.NoiseDisplacedRenderType;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.world.TimeOfDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Gluon Gun (Egon) client side: beam rendering, muzzle sparks and smoke,
 * impact flare and trail particles, and the per-player beam sounds.
 */
public final class GluonGunClient {

    private GluonGunClient() {}

    /** Whether the player holds the Egon in the main hand. */
    private static boolean holdsEgon(Player player) {
        return player.getMainHandItem().getItem() instanceof ItemGunEgon;
    }

    /**
     * Egon is actually shooting: primary held with beam ammo. Used for the
     * local player (it's their input); peers use the synced flag instead (see
     * {@link #firing}).
     */
    public static boolean localFiring(Player player) {
        ItemStack held = player.getMainHandItem();
        return held.getItem() instanceof ItemGunEgon gun
                && HbmKeybindsClient.isHeld(HbmKeybinds.EnumKeybind.GUN_PRIMARY)
                && gun.hasBeamAmmo(held, player);
    }

    /**
     * Firing state for rendering another player's gun: their input never
     * reaches this client, so the flag the gun synced is the only source.
     */
    public static boolean firing(Player player) {
        // The local player's own input decides here. Every other player relies on the flag synced
        // by the gun.
        return player == Minecraft.getInstance().player
                ? localFiring(player) : ItemGunEgon.isFiring(player);
    }

    /**
     * First-person beam fade: 0..1 over 0..5 active ticks, interpolated by the
     * partial tick in the current direction.
     */
    public static float firstPersonFade(Player player, float partial) {
        if (!holdsEgon(player)) return 0;
        // Firing extrapolates forward and idle extrapolates backward: activeTicks 3 with partial
        // 0.5 gives 3.5 / 5 = 0.7 while firing, and 0.5 when stopping.
        float ticks = localFiring(player) ? activeTicks + partial : activeTicks - partial;
        return Mth.clamp(ticks / 5f, 0, 1);
    }

    /** Slow sway offsets for the muzzle position. */
    public static float[] getOffset(float time) {
        float sinX = Mth.sin(time * 0.15F) + Mth.sin(time * 0.25F - 10) + Mth.sin(time * 0.1F + 10);
        sinX /= 3;
        float sinY = Mth.sin(time * 0.1F) + Mth.sin(time * 0.05F + 20) + Mth.sin(time * 0.13F + 20);
        sinY /= 3;
        return new float[] {
                ItemGunEgon.remap(smoothstep(sinX, -1, 1), 0, 1, -2, 1.5F),
                ItemGunEgon.remap(sinY, -1, 1, -0.03F, 0.05F)
        };
    }

    public static float[] getJitter(float time) {
        float jitterX = Mth.sin(time * 0.8F) + Mth.sin(time * 0.6F - 10) + Mth.sin(time * 0.9F + 10);
        jitterX /= 3;
        float jitterY = Mth.sin(time * 0.3F) + Mth.sin(time * 0.2F + 20) + Mth.sin(time * 0.1F + 20);
        jitterY /= 3;
        return new float[] {
                ItemGunEgon.remap(jitterX, -1, 1, -3, 3),
                ItemGunEgon.remap(jitterY, -1, 1, -1, 1)
        };
    }

    /**
     * Hermite easing of x across [a, b]: with a = -1 and b = 1, x = 0 gives 0.5, and anything at
     * or beyond the bounds is clamped to 0 or 1.
     */
    private static float smoothstep(float x, float a, float b) {
        x = Mth.clamp((x - a) / (b - a), 0, 1);
        return x * x * (3 - 2 * x);
    }

    /** Beam/spark phase time: level time plus the partial tick. */
    static float time(Level level, float partial) {
        return TimeOfDay.get(level) + partial;
    }

    /** Look vector with the beam's time-based direction offset applied. */
    static Vec3 beamLook(Player player, float time, float partial) {
        float[] sin = ItemGunEgon.getBeamDirectionOffset(time);
        return ItemGunEgon.changeByAngle(player.getViewVector(partial), sin[0], sin[1]);
    }

    /**
     * End point of the beam in world space for the flare: {@code hit + normal * 0.1}
     * when anything - block or entity - is in the way, otherwise
     * {@code eye + look * 50}.
     */
    public static Vec3 flarePosition(Level level, Player player, float partial) {
        // Pushing the hit outward 0.1 along the face normal keeps the flare off the block surface.
        // hitPosition instead pulls back along the look vector.
        Vec3 look = beamLook(player, time(level, partial), partial);
        ItemGunEgon.Hit hit = ItemGunEgon.trace(level, player, look, partial);
        if (hit != null) {
            Direction n = hit.side();
            return hit.location().add(n.getStepX() * 0.1f, n.getStepY() * 0.1f, n.getStepZ() * 0.1f);
        }
        return player.getEyePosition(partial).add(look.scale(50.0));
    }

    /** Effective hand FOV (base 70, 60 underwater). */
    private static float handFov(Player player) {
        return player.isEyeInFluid(FluidTags.WATER) ? 60f : 70f;
    }

    /**
     * End-of-tick update: resets state on a level change, ages the muzzle
     * smoke, runs the local player's effects and updates the beam sounds of
     * all players.
     */
    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Runs before the null check, so leaving a world also stops every sound and drops all
        // smoke.
        if (level != lastLevel) {
            // Level switch: nothing must carry over to the new level.
            MUZZLE.clear();
            SOUNDS.values().forEach(BeamSounds::end);
            SOUNDS.clear();
            lastLevel = level;
        }
        // Smoke ages even when no level or player is present, so the list always drains.
        MUZZLE.removeIf(MuzzleSmoke::tick);
        LocalPlayer local = mc.player;
        if (level == null || local == null) return;

        if (holdsEgon(local)) updateLocal(level, local);

        // Each firing player gets their own sound handler; finished ones are dropped.
        for (Player player : level.players()) {
            // Only firing players get a handler. The handler's first update runs in this same tick
            // and moves ticks from -1 to 0, which plays the start sound at once.
            if (holdsEgon(player) && !SOUNDS.containsKey(player) && firing(player)) {
                SOUNDS.put(player, new BeamSounds(player));
            }
        }
        Iterator<BeamSounds> sounds = SOUNDS.values().iterator();
        while (sounds.hasNext()) {
            BeamSounds handler = sounds.next();
            handler.update(level);
            // Sounds are removed through the iterator, because the map cannot be changed while it
            // is looped over directly.
            if (handler.ticks == -1) sounds.remove();
        }
    }

    private static void updateLocal(ClientLevel level, LocalPlayer player) {
        // activeTicks moves by one per tick within 0..5. firstPersonFade reads it as a 0..1 fade.
        if (!localFiring(player)) {
            activeTicks = Math.max(activeTicks - 1, 0);
            GluonParticles.endTrail(player);
            return;
        }
        activeTicks = Math.min(activeTicks + 1, 5);

        long worldTime = TimeOfDay.get(level);
        // Flare at the beam end, one tick ahead.
        Vec3 look = beamLook(player, worldTime + 1L, 1.0F);
        ItemGunEgon.Hit hit = ItemGunEgon.trace(level, player, look, 1.0F);
        Vec3 end;
        if (hit != null) {
            Direction n = hit.side();
            end = hit.location().add(n.getStepX() * 0.1f, n.getStepY() * 0.1f, n.getStepZ() * 0.1f);
        } else {
            end = player.getEyePosition(1.0F).add(look.scale(50.0));
        }
        GluonParticles.flare(level, end.x, end.y, end.z, player);

        RandomSource rand = level.getRandom();
        float partial = Frames.partialTick();
        float[] sin = getOffset(worldTime + partial);
        // Underwater FOV 60 gives -0.002. That shifts the muzzle right by 0.002 and forward by
        // 0.06.
        float fovDiff = (handFov(player) - 70) * 0.0002f;
        // Muzzle depth here is 0.5, while render uses 0.35, so sparks sit slightly further out
        // than the beam start.
        Vec3 tip = muzzle(player, partial, -0.18 + sin[0] * 0.075f - fovDiff, -0.2 + sin[1] * 0.1f, 0.5 - fovDiff * 30);
        tip = tip.add(player.getEyePosition(partial));
        // Sparks at the muzzle tip.
        for (int i = 0; i < 2; i++) {
            GluonParticles.spark(rand,
                    tip.x + (rand.nextFloat() - 0.5) * 0.05,
                    tip.y + (rand.nextFloat() - 0.5) * 0.05,
                    tip.z + (rand.nextFloat() - 0.5) * 0.05);
        }
        // Muzzle smoke: blue-tinted puffs, a drifting glow, and a burst while spinning up.
        if (worldTime % 2 == 0) {
            MUZZLE.add(new MuzzleSmoke(rand, 0, 0, 4.1, 0, MUZZLE_SMOKE, 10, 50, 9)
                    .color(0.2F, 0.4F + rand.nextFloat() * 0.5F, 1, 3)
                    .lifetime(10));
        }
        if (worldTime % 4 == 0) {
            MUZZLE.add(new MuzzleSmoke(rand, 0, 0, 4, 1, MUZZLE_GLOW, 30, 50, -1)
                    .color(0.2F, 0.4F + rand.nextFloat() * 0.5F, 1, 2)
                    .lifetime(16));
        }
        if (activeTicks < 3) {
            for (int i = 0; i < 3; i++) {
                MUZZLE.add(new MuzzleSmoke(rand, 0, 0, 4.1, 0, MUZZLE_SMOKE, 10, 50, 25)
                        .color(0.2F, 0.4F, 1, 3)
                        .lifetime(7));
            }
        }
    }

    /** Rotates an eye-relative offset by the player's interpolated pitch and yaw. */
    private static Vec3 muzzle(Player player, float partial, double tx, double ty, double tz) {
        // Pitch and yaw are interpolated by the partial tick, so the muzzle follows the camera
        // between ticks. The offset is rotated by pitch first and yaw second, and both are negated
        // to match the view.
        float pitch = player.xRotO + (player.getXRot() - player.xRotO) * partial;
        float yaw = player.yRotO + (player.getYRot() - player.yRotO) * partial;
        return new Vec3(tx, ty, tz)
                .xRot((float) Math.toRadians(-pitch))
                .yRot((float) Math.toRadians(-yaw));
    }

    static final Identifier NOISE = Ids.of("hbm", "textures/misc/noise_2.png");
    static final Identifier BEAM = Ids.of("hbm", "textures/misc/gluonbeam.png");
    /** Spiral texture of the beam. */
    static final Identifier LIGHTNING = Ids.of("hbm", "textures/models/bfg/additivebeam.png");

    /** Crosshair sprite. */
    static final Identifier HUD = Ids.of("hbm", "textures/misc/gluontau_hud.png");

    public static int activeTicks;
    public static final Identifier MUZZLE_SMOKE = Ids.of("hbm", "textures/misc/gluon_muzzle_smoke.png");
    public static final Identifier MUZZLE_GLOW = Ids.of("hbm", "textures/misc/gluon_muzzle_glow.png");

    public static final List<MuzzleSmoke> MUZZLE = new ArrayList<>();

    /** Muzzle smoke sprite with its own age, scale and rotation over life. */
    public static final class MuzzleSmoke {
        public final Identifier texture;
        final int type;
        double posX, posY, posZ, prevPosX, prevPosY, prevPosZ;

        final float scale, rotationOverLife, scaleOverLife, angle;
        float r = 1, g = 1, b = 1, alpha = 1;
        int age, maxAge;

        MuzzleSmoke(RandomSource rand, double x, double y, double z, int type, Identifier texture, float scale, float rot, float scaleOverLife) {
            this.posX = this.prevPosX = x;
            this.posY = this.prevPosY = y;
            this.posZ = this.prevPosZ = z;
            this.scale = scale;
            this.rotationOverLife = rot;
            this.angle = rand.nextFloat() * 360;
            this.scaleOverLife = scaleOverLife;
            this.texture = texture;
            this.type = type;
        }

        MuzzleSmoke color(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.alpha = a; return this; }

        MuzzleSmoke lifetime(int i) { this.maxAge = i; return this; }

        /**
         * Returns true once the sprite has lived maxAge ticks, which lets the list drop it. Only
         * type 1 (the glow) drifts, 0.075 toward the viewer on Z each tick.
         */
        boolean tick() {
            age++;
            if (type == 1) {
                prevPosZ = posZ;
                posZ -= 0.075F;
            }
            return age >= maxAge;
        }

        /**
         * The quad lies in the sprite's local XY plane at the interpolated position, spun by its
         * start angle plus rotationOverLife scaled by life fraction i.
         */
        public void emit(float partial, QuadSink consumer) {
            float i = (age + partial) / maxAge;
            float currentAlpha = Mth.clamp(1 - ItemGunEgon.remap(Mth.clamp(i, 0, 1), 0.6F, 1, 0.6F, 1), 0, 1) * alpha;
            // Fade-in over the first 20% of life: i = 0.1 gives half the alpha, and i >= 0.2 gives
            // full alpha.
            currentAlpha *= Mth.clamp(ItemGunEgon.remap(Mth.clamp(i, 0F, 0.2F), 0F, 0.2F, 0, 1), 0, 1);
            // Scale grows linearly with life: scale 10 and scaleOverLife 9 give 1.0 at birth and
            // 5.5 at end of life.
            float currentScale = 0.1F * (scale + i * 5 * scaleOverLife);
            float x = (float) (prevPosX + (posX - prevPosX) * partial);
            float y = (float) (prevPosY + (posY - prevPosY) * partial);
            float z = (float) (prevPosZ + (posZ - prevPosZ) * partial);
            float rotation = (float) Math.toRadians(angle + (i * rotationOverLife));
            float angleCos = Mth.cos(rotation), angleSin = Mth.sin(rotation);
            float[][] pos = {{0.5F, 0.5F}, {-0.5F, 0.5F}, {-0.5F, -0.5F}, {0.5F, -0.5F}};
            float[][] uvs = {{1, 1}, {1, 0}, {0, 0}, {0, 1}};

            // Alpha above 1 is emitted as stacked quads.
            float a = currentAlpha;
            // A colour alpha of 3 emits three full quads. Alpha 2.5 emits quads at 1, 1 and 0.5,
            // so intensity above 1 still adds up on screen.
            while (a > 0) {
                float clamped = Math.min(a, 1);
                int argb = ((Mth.clamp((int) (255 * clamped), 0, 255) << 24)
                        | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255));
                for (int v = 0; v < 4; v++) {
                    float px = pos[v][0] * currentScale, py = pos[v][1] * currentScale;
                    consumer.vertex(
                            x + (px * angleCos + py * angleSin),
                            y + (py * angleCos - px * angleSin),
                            z, uvs[v][0], uvs[v][1], argb);
                }
                a -= 1;
            }
        }

        @FunctionalInterface
        public interface QuadSink { void vertex(float x, float y, float z, float u, float v, int argb); }
    }

    private static @Nullable ClientLevel lastLevel;
    private static int nextSlot;

    /** Number of beams submitted for rendering. */
    public static int beamsDrawn;

    public static void register() {
        ClientTicks.onEndTick(GluonGunClient::tick);
        WorldEffects.onBegin(GluonGunClient::render);
        GluonParticles.register();
    }

    /** Per-frame beam submission and trail updates for all players. */
    private static void render(CameraInfo camera) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer local = mc.player;
        if (level == null || local == null) return;

        float partial = Frames.partialTick();
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        nextSlot = 0;

        // First person: beam from the swaying muzzle, fading with activeTicks.
        if (holdsEgon(local) && activeTicks > 0 && firstPerson) {
            float time = time(level, partial);
            Vec3 look = beamLook(local, time, partial);
            Vec3 eye = local.getEyePosition(partial);
            Vec3 endPoint = hitPosition(level, local, look, partial, eye);
            float[] sin = getOffset(time);
            float fovDiff = (handFov(local) - 70) * 0.0002f;
            Vec3 tip = muzzle(local, partial, -0.18 + sin[0] * 0.075f - fovDiff, -0.2 + sin[1] * 0.1f, 0.35 - fovDiff * 30);
            // The beam vector runs from the muzzle tip to the hit point, so the strip starts at
            // the swaying muzzle rather than at the eye.
            submitBeam(tip.add(eye).subtract(camera.pos), endPoint.subtract(eye).subtract(tip), 0.4F);
        }

        for (Player player : level.players()) {
            if (!holdsEgon(player)) {
                GluonParticles.endTrail(player);
                continue;
            }
            boolean firing = firing(player);
            // Other players, and the local player in third person, limited to 16 beams.
            if (firing && (player != local || !firstPerson) && nextSlot < 16) {
                Vec3 look = beamLook(player, time(level, partial), partial);
                Vec3 eye = player.getEyePosition(partial);
                Vec3 endPoint = hitPosition(level, player, look, partial, eye);
                Vec3 nozzle = muzzle(player, partial, -0.18, -0.1, 0.35);
                // The beam here runs from the eye to the end point, so it is offset by the nozzle
                // rather than ending exactly at the hit.
                submitBeam(nozzle.add(eye).subtract(camera.pos), endPoint.subtract(eye), 0.4F);
            }

            if (!firing) {
                GluonParticles.endTrail(player);
                continue;
            }
            // The trail only follows block hits; entity hits and misses end it.
            Vec3 look = beamLook(player, time(level, partial), partial);
            ItemGunEgon.Hit hit = ItemGunEgon.trace(level, player, look, partial);
            if (hit == null || hit.entity() != null) {
                GluonParticles.endTrail(player);
                continue;
            }
            Direction n = hit.side();
            Vec3 normal = new Vec3(n.getStepX(), n.getStepY(), n.getStepZ());
            // The trail point is lifted 0.02 off the face to keep it from sinking into the block.
            GluonParticles.trail(player, hit.location().add(normal.scale(0.02)), normal);
        }
    }

    /**
     * End point of the beam in world space: the hit pulled back 0.1 along the
     * look vector, or {@code eye + look * 50} on a miss.
     */
    private static Vec3 hitPosition(Level level, Player player, Vec3 look, float partial, Vec3 eye) {
        ItemGunEgon.Hit hit = ItemGunEgon.trace(level, player, look, partial);
        // On a miss, the beam stops at 50 blocks from the eye.
        return hit == null ? eye.add(look.scale(50.0)) : hit.location().add(look.scale(-0.1));
    }

    /**
     * Submits one beam: a spiral strip and a camera-facing beam strip, both
     * displaced by the noise shader with a shared parameter slot.
     */
    private static void submitBeam(Vec3 shooter, Vec3 beam, float size) {
        Vec3 look = beam.scale(-1);
        float beamLength = (float) look.length();
        // Tessellation scales with length: a 10-block beam gets 160 spiral quads and 80 strip
        // segments.
        int spiral = (int) Math.ceil(beamLength * 16);
        int segments = (int) Math.ceil(beamLength * 8);
        // A zero-length beam gives zero quads, so it is skipped before it takes a parameter slot
        // or counts as drawn.
        if (spiral <= 0) return;

        // Beam space: the beam runs along +X after yaw+90 (Y) and -pitch (Z).
        float beamYaw = (float) Math.toDegrees(Math.atan2(look.x, look.z));
        float beamPitch = (float) Math.toDegrees(Math.atan2(look.y, Math.sqrt(look.x * look.x + look.z * look.z)));
        PoseStack poseStack = new PoseStack();
        poseStack.translate(shooter.x, shooter.y, shooter.z);
        poseStack.mulPose(Axis.YP.rotationDegrees(beamYaw + 90f));
        poseStack.mulPose(Axis.ZP.rotationDegrees(-beamPitch));

        // Shader parameters: beam-space axes, time, length, segment step,
        // camera position in beam space and size.
        Matrix4f beamToRender = new Matrix4f(poseStack.last().pose());
        Vector3f camera = new Matrix4f(beamToRender).invert().transformPosition(new Vector3f());
        Vector3f axisDir = beamToRender.transformDirection(new Vector3f(1, 0, 0));
        Vector3f camDir = beamToRender.transformDirection(new Vector3f(0, 1, 0));
        Vector3f sideDir = beamToRender.transformDirection(new Vector3f(0, 0, 1));
        // The time wraps every 10,000,000 ms, so it stays within 0..10000 seconds and keeps enough
        // float precision for the shader's animation.
        float time = System.currentTimeMillis() % 10_000_000L / 1000f;
        Matrix4f params = new Matrix4f(
                axisDir.x, axisDir.y, axisDir.z, time,
                camDir.x, camDir.y, camDir.z, beamLength,
                sideDir.x, sideDir.y, sideDir.z, 1f / (spiral + 1),
                camera.x, camera.y, camera.z, size);
        // Each beam gets its own parameter slot. render resets the counter every frame, so slots
        // are only unique within one frame.
        int slot = nextSlot++;
        NoiseDisplacedRenderType.params(slot, params);
        float width = size * 0.025f;

        // Spiral: thin strip in the XZ plane, V limited to 0.45..0.55.
        WorldEffects.submit(poseStack, NoiseDisplacedRenderType.textured("hbm:gluon_spiral", NOISE, LIGHTNING, slot), 2, (pose, consumer) -> {
            for (int i = 0; i < spiral; i++) {
                float t0 = (float) i / spiral, t1 = (float) (i + 1) / spiral;
                NoiseDisplacedRenderType.vertex(consumer, pose, t0 * beamLength, 0, -width, t0, 0.45F, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, t0 * beamLength, 0, width, t0, 0.55F, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, t1 * beamLength, 0, width, t1, 0.55F, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, t1 * beamLength, 0, -width, t1, 0.45F, -1);
            }
        });

        // Beam strip turned around the beam axis to face the camera.
        Vec3 sideDirCamera = new Vec3(0, camera.z, -camera.y).normalize();
        float sideDirY = (float) sideDirCamera.y, sideDirZ = (float) sideDirCamera.z;
        WorldEffects.submit(poseStack, NoiseDisplacedRenderType.textured("hbm:gluon_beam", NOISE, BEAM, slot), 2, (pose, consumer) -> {
            for (int i = 0; i < segments; i++) {
                float u0 = (float) i / segments, u1 = (float) (i + 1) / segments;
                NoiseDisplacedRenderType.vertex(consumer, pose, u0 * beamLength, -sideDirY, -sideDirZ, u0, 0, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, u0 * beamLength, sideDirY, sideDirZ, u0, 1, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, u1 * beamLength, sideDirY, sideDirZ, u1, 1, -1);
                NoiseDisplacedRenderType.vertex(consumer, pose, u1 * beamLength, -sideDirY, -sideDirZ, u1, 0, -1);
            }
        });
        beamsDrawn++;
    }

    /** Draws the crosshair sprite in the middle of the screen. */
    public static void renderCrosshair(GuiGraphicsExtractor graphics) {
        int cx = graphics.guiWidth() / 2;
        int cy = graphics.guiHeight() / 2;
        GuiDraw.blitUv(graphics, HUD, cx - 2, cy - 2, 4, 4, 0, 0, 1, 1, 32, 32, true, 0xFFE5E500);
    }

    /** Beam sound handler per firing player. */
    private static final Map<net.minecraft.world.entity.player.Player, BeamSounds> SOUNDS = new HashMap<>();

    /**
     * Start, loop, hit and end sounds of one player's beam; {@code ticks} is
     * -1 when the beam has ended.
     */
    private static final class BeamSounds {
        final net.minecraft.world.entity.player.Player player;
        final Loop loop;
        /**
         * -1 means idle or ended. This is also the state a new handler starts in.
         */
        int ticks = -1;

        BeamSounds(net.minecraft.world.entity.player.Player player) {
            this.player = player;
            this.loop = new Loop(ModGunSounds.GLUON_LOOP.get(), player);
        }

        /**
         * Sequence: start sound at tick 0, looping sound from tick 8, then an end sound once
         * firing stops or the player dies. Afterwards ticks is -1, and tick() removes the handler.
         */
        void update(ClientLevel level) {
            boolean firing = holdsEgon(player) && GluonGunClient.firing(player);
            if (ticks < 0 && firing) ticks = 0;
            if (ticks < 0) return;
            if (firing && player.isAlive()) {
                if (ticks == 0) record(ModGunSounds.GLUON_START.get());
                else if (ticks == 8) Minecraft.getInstance().getSoundManager().play(loop);
                // Hit sound on living targets every second tick.
                Vec3 look = beamLook(player, TimeOfDay.get(level) + 1, 1);
                ItemGunEgon.Hit hit = ItemGunEgon.trace(level, player, look, 1);
                // The hit sound plays only on even level ticks and only when the traced target is
                // a living entity. Block hits stay silent.
                if (hit != null && hit.entity() instanceof LivingEntity && TimeOfDay.get(level) % 2 == 0) {
                    record(ModGunSounds.GLUON_HIT.get());
                }
                ticks++;
            } else {
                loop.done();
                ticks = -1;
                record(ModGunSounds.GLUON_END.get());
            }
        }

        void end() { loop.done(); }

        /** Plays a one-shot sound at the player's position. */
        private void record(SoundEvent sound) {
            // This one-shot is fixed where it was played at volume 4. Only the Loop follows the
            // player.
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
                    sound, SoundSource.PLAYERS, 4, 1, SoundInstance.createUnseededRandom(), player.getX(), player.getY(), player.getZ()));
        }
    }

    /** Looping beam sound that follows the player. */
    private static final class Loop extends AbstractTickableSoundInstance {
        private final net.minecraft.world.entity.player.Player player;

        Loop(SoundEvent sound, net.minecraft.world.entity.player.Player player) {
            super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.player = player;
            // The loop has no start delay and repeats until done() stops it.
            looping = true;
            delay = 0;
            x = player.getX(); y = player.getY(); z = player.getZ();
        }

        /**
         * Keeps the looping sound positioned on the player as they move.
         */
        @Override public void tick() {
            x = player.getX(); y = player.getY(); z = player.getZ();
        }

        void done() { stop(); }
    }
}
