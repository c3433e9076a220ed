/*
 * Client-side effects for a shotgun. Each animation request picks a reload bus from the loaded
 * round count, or plays a recoil bus and fires a muzzle smoke puff. `register` hooks three
 * callbacks that share this class's static state. The end-of-tick hook ages and culls `SMOKES`,
 * the world-render hook draws them as billboards, and the pitch hook turns the `verticalVelocity`
 * set by `onShot` into a decaying camera kick.
 */
package com.selnera.client.gun;

import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.client.CameraHooks;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationSequence;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public final class JadeShotgunClient {
    static final Identifier CROSSHAIR = Ids.of("hbm", "textures/misc/shotgun_crosshair.png");
    static final Identifier SMOKE = Ids.of("hbm", "textures/misc/smo0_blur4.png");
    /**
     * Bus keys: `RELOAD_ONE` is used with one round loaded, `RELOAD_TWO` when empty.
     */
    public static final String RELOAD_ONE = "JS_RELOAD0";
    public static final String RELOAD_TWO = "JS_RELOAD1";
    public static final String RECOIL = "JS_RECOIL";
    /**
     * Live puffs: `onShot` adds them, `tick` removes them once expired or when the level changes,
     * and `render` draws them.
     */
    static final List<Smoke> SMOKES = new ArrayList<>();
    /**
     * Level seen on the previous tick; any change, including to null, clears `SMOKES` so puffs
     * never carry into another world.
     */
    private static @Nullable ClientLevel lastLevel;
    /**
     * Impulse set to 10 on a first-person shot and folded into `verticalRecoil` by the next
     * `pitchOffset` call.
     */
    private static float verticalVelocity;
    private static float verticalRecoil;
    /**
     * Wall-clock millis of the last `pitchOffset` call. The first call sees a huge gap, but recoil
     * and velocity are both 0 then, so the result stays 0.
     */
    private static long lastRenderTime;
    public static int shotsSeen;
    public static int smokeDraws;
    /**
     * Game time of the latest shot; `Long.MIN_VALUE` means no shot yet.
     */
    public static long lastShotTime = Long.MIN_VALUE;

    private JadeShotgunClient() {
    }

    public static int smokes() {
        return SMOKES.size();
    }

    /**
     * Call once; registering twice would tick every puff twice per game tick and apply the pitch
     * decay twice.
     */
    public static void register() {
        ClientTicks.onEndTick(JadeShotgunClient::tick);
        WorldEffects.onBegin(JadeShotgunClient::render);
        CameraHooks.PITCH.register(JadeShotgunClient::pitchOffset);
    }

    /**
     * Reload holds one of the two reload buses, chosen by the loaded count;
     * a cycle spawns the muzzle smoke and plays the recoil bus.
     */
    public static @Nullable BusAnimation animation(ItemStack stack, GunAnimation cue) {
        // Only loaded counts of 1 and 0 get a reload bus; any other count, such as 2, returns null
        // and plays nothing.
        if (cue == GunAnimation.RELOAD) {
            int loaded = loaded(stack);
            if (loaded == 1) return hold(RELOAD_ONE, 1500);
            if (loaded == 0) return hold(RELOAD_TWO, 3000);
            return null;
        }
        if (cue == GunAnimation.CYCLE) {
            // Smoke and camera kick are tied to the `CYCLE` cue, so they happen once per cycle
            // animation request.
            onShot();
            // The recoil bus moves x to 0.5, then 0.4, then back to 0, with step durations 50, 150
            // and 250.
            return new BusAnimation().addBus(RECOIL, new BusAnimationSequence()
                    .addPos(0.5, 0, 0, 50).addPos(0.4, 0, 0, 150).addPos(0, 0, 0, 250));
        }
        return null;
    }

    private static BusAnimation hold(String bus, int millis) {
        return new BusAnimation().addBus(bus, new BusAnimationSequence().hold(millis));
    }

    public static int loaded(ItemStack stack) {
        if (stack.getItem() instanceof ItemGunBaseNT gun) {
            // Reads receiver 0's magazine from config 0. A non-gun stack counts as 0, which
            // `animation` treats as empty.
            return gun.getConfig(stack, 0).getReceivers(stack)[0].getMagazine(stack).getAmount(stack, null);
        }
        return 0;
    }

    private static void onShot() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // No player or level, such as on the title screen, means no smoke and no counters.
        if (player == null || mc.level == null) return;
        shotsSeen++;
        lastShotTime = mc.level.getGameTime();
        // A third-person shot still spawns smoke but gives no camera kick.
        if (mc.options.getCameraType().isFirstPerson()) verticalVelocity = 10f;
        float partialTick = Frames.partialTick();
        // The view-space offset is pitched, then yawed, so the puff sits 2 blocks ahead of the
        // eyes, shifted slightly sideways and down.
        Vec3 offset = new Vec3(-0.28, -0.1, 2).xRot(-(float) Math.toRadians(player.getXRot()))
                .yRot(-(float) Math.toRadians(player.getYRot()));
        Vec3 position = player.getEyePosition(partialTick).add(offset);
        // Drift direction is the look vector jittered by up to 40 degrees, scaled to length 0.1.
        Vec3 velocity = randVecInCone(player.getViewVector(partialTick), 20, mc.level.getRandom())
                .scale(0.1f);
        // Speed 0.05 sets the sprite frame rate, scale starts at 4 and grows by 0.15, and lifetime
        // 5 becomes `maxAge` 10.
        Smoke smoke = new Smoke(mc.level.getRandom(), position.x, position.y, position.z, 0.05f, 4.0f, 0.15f, 5);
        // Negative gravity makes `motionY` grow each tick, so the puff rises.
        smoke.gravity = -0.01f;
        smoke.motionX = (float) velocity.x;
        smoke.motionY = (float) velocity.y;
        smoke.motionZ = (float) velocity.z;
        smoke.opacity = 0.5f;
        SMOKES.add(smoke);
    }

    /**
     * Builds +Y tilted by a random polar angle `r1*(angle + r2*angle)` (0 to 40 degrees for 20,
     * biased small), then spins it by a random azimuth. Rotating by pitch−90 and then yaw carries
     * +Y onto `direction`. Example: direction (0,0,1) gives yaw 0 and pitch 0, and X by −90° maps
     * (0,1,0) to (0,0,1).
     */
    static Vec3 randVecInCone(Vec3 direction, float angle, RandomSource rand) {
        Vec3 vec = new Vec3(0, 1, 0);
        vec = rotateAroundX(vec, (float) Math.toRadians(rand.nextFloat() * (angle + rand.nextFloat() * angle)));
        vec = rotateAroundY(vec, (float) Math.toRadians(rand.nextFloat() * 360));
        double yaw = Math.toDegrees(Math.atan2(direction.x, direction.z));
        double pitch = Math.toDegrees(Math.atan2(direction.y,
                Math.sqrt(direction.x * direction.x + direction.z * direction.z)));
        vec = rotateAroundX(vec, (float) Math.toRadians(pitch - 90));
        return rotateAroundY(vec, (float) Math.toRadians(yaw));
    }

    private static Vec3 rotateAroundX(Vec3 v, float angle) {
        float y = Mth.cos(angle);
        float z = Mth.sin(angle);
        return new Vec3(v.x, v.y * y + v.z * z, v.z * y - v.y * z);
    }

    private static Vec3 rotateAroundY(Vec3 v, float angle) {
        float x = Mth.cos(angle);
        float z = Mth.sin(angle);
        return new Vec3(v.x * x + v.z * z, v.y, v.z * x - v.x * z);
    }

    /** Camera pitch recoil: the velocity kicks it up, then it settles back over time. */
    private static float pitchOffset(Entity entity) {
        // Decay uses elapsed wall-clock time, so settling speed does not depend on frame rate.
        long now = System.currentTimeMillis();
        float seconds = (now - lastRenderTime) / 1000F;
        // Return speed grows with recoil: recoil 10 gives 20*2.5 = 50 per second, capped at 4000.
        float snap = 20f * Mth.clamp(verticalRecoil / 4f, 0f, 200f);
        verticalRecoil = Math.max(0f, verticalRecoil - seconds * snap + verticalVelocity);
        // At 60 fps, seconds ≈ 0.0167, so velocity shrinks to about 0.6%. Trace: a shot sets 10,
        // and the next call gives recoil 10 and velocity ≈ 0.058. The call after that gives 10 −
        // 0.0167*50 + 0.058 ≈ 9.23.
        verticalVelocity *= 0.35f * seconds;
        lastRenderTime = now;
        // Negated because negative pitch looks up in Minecraft.
        return -verticalRecoil;
    }

    public static void renderCrosshair(GuiGraphicsExtractor graphics) {
        int centerX = graphics.guiWidth() / 2;
        int centerY = graphics.guiHeight() / 2;
        // Draws the full 0–1 UV range of the 256×256 texture as a 40×40 tinted square centred on
        // screen.
        GuiDraw.blitUv(graphics, CROSSHAIR, centerX - 20, centerY - 20, 40, 40,
                0, 0, 1, 1, 256, 256, true, 0xffb2ff7f);
    }

    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != lastLevel) {
            SMOKES.clear();
            lastLevel = level;
        }
        if (level == null) return;
        // `tick` both advances a puff and reports expiry, so one pass moves every puff and drops
        // the expired ones.
        SMOKES.removeIf(smoke -> smoke.tick(level));
    }

    private static void render(CameraInfo camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || SMOKES.isEmpty()) return;
        float partialTick = Frames.partialTick();
        // Camera right and up axes span each billboard.
        Vector3f xAxis = camera.orientation.transform(new Vector3f(1, 0, 0));
        Vector3f yAxis = camera.orientation.transform(new Vector3f(0, 1, 0));
        // The look vector is the spin axis; with no player, `ZERO` makes the rotation quaternion's
        // vector part zero.
        Vec3 view = Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getViewVector(partialTick) : Vec3.ZERO;
        for (Smoke smoke : SMOKES) {
            smoke.render(level, camera.pos, xAxis, yAxis, view, partialTick);
        }
    }

    /**
     * One smoke puff with its own block collision, drag, growth and sprite animation; the previous
     * values allow interpolation between ticks.
     */
    static final class Smoke {
        double posX;
        double posY;
        double posZ;
        double prevPosX;
        double prevPosY;
        double prevPosZ;
        double motionX;
        double motionY;
        double motionZ;
        AABB box;
        boolean onGround;
        final float speed;
        final int offset;
        float scale;
        float prevScale;
        float scaleOverLife;
        float angle;
        float prevAngle;
        float gravity = 0.04f;
        float opacity = 1.0f;
        int age;
        final int maxAge;

        Smoke(RandomSource rand, double x, double y, double z, float speed, float initialScale,
                float scaleOverLife, int lifetime) {
            this.posX = this.prevPosX = x;
            this.posY = this.prevPosY = y;
            this.posZ = this.prevPosZ = z;
            // 0.2-block box with the position at its bottom centre; `tick` re-derives the position
            // from the moved box.
            this.box = new AABB(x - 0.1, y, z - 0.1, x + 0.1, y + 0.2, z + 0.1);
            this.scale = this.prevScale = initialScale;
            // Random start angle, with `prevAngle` equal to it; nothing here changes either, so
            // spin stays fixed per puff.
            this.angle = this.prevAngle = (float) (rand.nextFloat() * Math.PI * 2);
            this.speed = speed;
            this.maxAge = lifetime * 2;
            // Random start frame, 0 to 80, in the 81-frame grid.
            this.offset = rand.nextInt(81);
            this.scaleOverLife = scaleOverLife;
        }

        /** Moves with collision, applies drag and growth. Returns true once expired. */
        boolean tick(ClientLevel level) {
            this.prevPosX = posX;
            this.prevPosY = posY;
            this.prevPosZ = posZ;
            // Age is tested before the increment, so with `maxAge` 10 the puff is removed on its
            // 11th tick, after still moving that tick.
            boolean expired = this.age++ >= maxAge;
            Vec3 motion = new Vec3(motionX, motionY, motionZ);
            // A null entity and no extra shapes means motion is clipped against blocks only.
            Vec3 collided = Entity.collideBoundingBox(null, motion, box, level, List.of());
            box = box.move(collided);
            posX = (box.minX + box.maxX) / 2;
            posY = box.minY;
            posZ = (box.minZ + box.maxZ) / 2;
            // Grounded only when falling motion was clipped; a rising puff hitting a ceiling is
            // not grounded, and its `motionY` is kept.
            onGround = motion.y != collided.y && motion.y < 0;
            if (motion.x != collided.x) motionX = 0;
            if (motion.z != collided.z) motionZ = 0;
            // Combined drag is 0.98*0.9 = 0.882 per tick, plus ×0.7 horizontally on the ground.
            motionX *= 0.98f;
            motionY *= 0.98f;
            motionZ *= 0.98f;
            if (onGround) {
                motionX *= 0.7f;
                motionZ *= 0.7f;
            }
            motionX *= 0.9f;
            motionY *= 0.9f;
            motionZ *= 0.9f;
            motionY -= this.gravity;
            // Grow the puff and decay the growth rate.
            this.prevScale = scale;
            scale += scaleOverLife;
            // Growth decays geometrically, so total growth is bounded by 0.15/0.05 = 3.
            scaleOverLife *= 0.95f;
            return expired;
        }

        /** Draws the puff as a lit, spun camera-facing billboard from the 9x9 sprite grid. */
        void render(ClientLevel level, Vec3 cam, Vector3f xAxis, Vector3f yAxis, Vec3 view, float partialTick) {
            float progress = Mth.clamp((age + partialTick) / maxAge, 0f, 1f);
            // Maps 0..1 to a fade from 1 to 0 that drops fast early: at half life, 1 − log10(5.5)
            // ≈ 0.26.
            progress = (float) (1 - Math.log10(progress * 9 + 1));
            float alpha = progress * 0.3f * opacity;
            // Speed 0.05 advances 1.25 frames per tick, wrapping at 81.
            int index = (int) ((age + partialTick) * 25f * speed + offset) % 81;
            float tile = 1f / 9;
            // Column is `index` % 9 and row is `index` / 9, each one ninth of the texture.
            float u = index % 9 * tile;
            float v = index / 9 * tile;
            // Half-extent is 0.1 × scale, so 0.4 blocks at first.
            float size = 0.1f * (prevScale + (scale - prevScale) * partialTick);
            float x = (float) (prevPosX + (posX - prevPosX) * partialTick - cam.x);
            float y = (float) (prevPosY + (posY - prevPosY) * partialTick - cam.y);
            float z = (float) (prevPosZ + (posZ - prevPosZ) * partialTick - cam.z);
            // Light is sampled at the current tick position, not the interpolated one.
            int light = Renderers.lightAt(level, BlockPos.containing(posX, posY, posZ));
            float spin = angle + (angle - prevAngle) * partialTick;
            float cos = Mth.cos(spin * 0.5f);
            Vector3f viewVec = new Vector3f((float) view.x, (float) view.y, (float) view.z);
            Vector3f quat = new Vector3f(viewVec).mul(Mth.sin(spin * 0.5f));
            Vector3f[] corners = {
                    new Vector3f(xAxis).mul(-size).sub(new Vector3f(yAxis).mul(size)),
                    new Vector3f(xAxis).mul(-size).add(new Vector3f(yAxis).mul(size)),
                    new Vector3f(xAxis).mul(size).add(new Vector3f(yAxis).mul(size)),
                    new Vector3f(xAxis).mul(size).sub(new Vector3f(yAxis).mul(size))
            };
            // Rotates each corner about the view axis by spin, using v' = 2(q·v)q + (w² − q·q)v +
            // 2w(q×v), where w = cos(spin/2). This is skipped when the angle is exactly 0.
            if (angle != 0) {
                for (Vector3f corner : corners) {
                    Vector3f temp = new Vector3f(quat).mul(2.0f * corner.dot(quat));
                    Vector3f temp2 = new Vector3f(corner).mul(cos * cos - quat.dot(quat));
                    Vector3f temp3 = new Vector3f(quat).cross(corner).mul(2.0f * cos);
                    corner.set(temp.add(temp2).add(temp3));
                }
            }
            // UV corners follow the corner order above, so the sprite tile maps upright onto the
            // quad.
            float[][] uv = {{u + tile, v + tile}, {u + tile, v}, {u, v}, {u, v + tile}};
            // Alpha goes in the top byte, with white RGB.
            int color = (Mth.clamp((int) (alpha * 255), 0, 255) << 24) | 0xFFFFFF;
            smokeDraws++;
            // Vertices are already camera-relative, so a fresh identity pose is used.
            WorldEffects.submit(new PoseStack(), CompatRenderTypes.flatTranslucent(SMOKE), 1,
                    (pose, buffer) -> {
                        for (int i = 0; i < 4; i++) {
                            Vector3f c = corners[i];
                            Vertexes.vertex(buffer, pose, x + c.x, y + c.y, z + c.z, color,
                                    uv[i][0], uv[i][1], OverlayTexture.NO_OVERLAY, light,
                                    0, 1, 0);
                        }
                    });
        }
    }
}
