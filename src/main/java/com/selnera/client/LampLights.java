/*
 * Lights the area in front of players who wear a switched-on ArmorNo9 helmet or hold the jade
 * shotgun with its flashlight on, plus a brief muzzle flash when the local player fires it. Each
 * frame, collect feeds spot and point lights to DynamicLights for every player in the level. When
 * DynamicLights is not shading, tick instead writes block-light values straight into the client's
 * light data along the local player's aim, flood-filling from the hit face and marking the touched
 * sections dirty. Every filled position is queued in LIGHT_CHECK, and checkLights later asks the
 * light engine to recompute it.
 */
package com.selnera.client;

import com.google.gson.JsonObject;
import com.selnera.client.gun.JadeShotgunClient;
import com.selnera.items.ModGunItems;
import com.selnera.items.armor.ArmorNo9;
import com.selnera.items.weapon.sedna.factory.XFactory10ga;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.DynamicLights;
import dev.golem.core.world.LightLevels;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public final class LampLights {
    private static final DynamicLights.Cookie FLASHLIGHT =
            new DynamicLights.Cookie("hbm", "textures/misc/fl_cookie.png");
    private static final int HELMET_RGB = 0xFFE2B8;
    private static final int MUZZLE_RGB = 0xFFB875;
    /**
     * Evaluates to roughly 9.95, the radius given to the muzzle point light.
     */
    private static final float MUZZLE_RANGE = (float) Math.sqrt(98.99999237060547);

    /**
     * Positions already visited by the flood fill in progress; it stops revisits and endless
     * recursion and is emptied after each fill.
     */
    private static final Set<BlockPos> BREADCRUMB = new HashSet<>();
    /**
     * Maps each filled position to the game time after which checkLights hands it back to the
     * light engine; cleared whenever the level changes.
     */
    private static final Map<BlockPos, Long> LIGHT_CHECK = new HashMap<>();
    /**
     * Packed section coordinates changed by the current fill, flushed and emptied at the end of
     * lightAlong.
     */
    private static final LongSet DIRTY = new LongOpenHashSet();

    private static @Nullable ClientLevel checkedLevel;
    private static int lightsLastFrame;
    /**
     * Running count of light values actually changed by the fallback fill; never reset, only
     * reported by query.
     */
    private static int writes;

    private LampLights() {
    }

    /**
     * Hooks collect into per-frame light gathering and tick into the end of each client tick; call
     * once.
     */
    public static void register() {
        DynamicLights.register(LampLights::collect);
        ClientTicks.onEndTick(LampLights::tick);
    }

    private static boolean helmetLit(Player player) {
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        return head.getItem() instanceof ArmorNo9 && ArmorNo9.isOn(head);
    }

    private static boolean flashlightOn(Player player) {
        ItemStack held = player.getMainHandItem();
        return held.is(ModGunItems.gun_jshotgun.get()) && XFactory10ga.getFlashlightActive(held);
    }

    /**
     * Zeroes the count when no level is loaded, so query does not report lights from a previous
     * world.
     */
    private static void collect(DynamicLights.Sink sink, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            lightsLastFrame = 0;
            return;
        }
        int lights = 0;
        for (Player player : mc.level.players()) {
            Vector3f look = player.getViewVector(partialTick).toVector3f();
            // Pitching the view up by 90 degrees gives the spot's up vector, perpendicular to
            // look: with a level view, pitch -90 yields straight up.
            Vector3f up = Vec3.directionFromRotation(
                    player.getViewXRot(partialTick) - 90.0F,
                    player.getViewYRot(partialTick)
            ).toVector3f();

            if (helmetLit(player)) {
                Vec3 eye = player.getEyePosition(partialTick);
                sink.spot(eye.x, eye.y, eye.z, look, up,
                        50.0F, 10.0F, 40.0F, HELMET_RGB, 1400.0F, null, true, 30.0F);
                lights++;
            }

            boolean jade = player.getMainHandItem().is(ModGunItems.gun_jshotgun.get());
            // The muzzle flash is only for the local player, and only during the frames of the
            // exact game tick recorded as the last shot.
            boolean fired = jade && player == mc.player && mc.level.getGameTime() == JadeShotgunClient.lastShotTime;
            if (!flashlightOn(player) && !fired) {
                continue;
            }
            // Flashlight and muzzle light share this one origin.
            Vec3 start = flashlightStart(mc, player, partialTick);
            if (flashlightOn(player)) {
                sink.spot(start.x, start.y, start.z, look, up,
                        30.0F, 29.0F, 30.0F, 0xFFFFFF, 500.0F, FLASHLIGHT, true, 15.8F);
                lights++;
            }
            if (fired) {
                sink.point(start.x, start.y, start.z, MUZZLE_RANGE, MUZZLE_RGB, 15.0F, false);
                lights++;
            }
        }
        lightsLastFrame = lights;
    }

    /**
     * Offsets the light origin in view space (left, down, forward), then rotates it by pitch and
     * yaw and adds the eye position. For the camera player in first person the offset is
     * normalized: its length of about 2.02 shrinks to 1, roughly (-0.14, -0.05, 0.99), so the
     * light starts about one block ahead instead of two.
     */
    private static Vec3 flashlightStart(Minecraft mc, Player player, float partialTick) {
        Vec3 offset = new Vec3(-0.28, -0.1, 2.0);
        if (player == mc.getCameraEntity() && mc.options.getCameraType().isFirstPerson()) {
            offset = offset.normalize();
        }
        return offset
                .xRot(-(float) Math.toRadians(player.getViewXRot(partialTick)))
                .yRot(-(float) Math.toRadians(player.getViewYRot(partialTick)))
                .add(player.getEyePosition(partialTick));
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Queued positions belong to the previous level, so they are dropped on any change,
        // including to null.
        if (level != checkedLevel) {
            LIGHT_CHECK.clear();
            checkedLevel = level;
        }
        if (level == null || mc.player == null) {
            return;
        }
        // Runs every tick, even while shading, so queued re-checks still expire.
        checkLights(level);

        // The fallback fill runs only on even ticks and only without shader lights; the helmet
        // wins over the flashlight and reaches 50 blocks instead of 30.
        if (level.getGameTime() % 2 != 0 || DynamicLights.shading()) {
            return;
        }
        if (helmetLit(mc.player)) {
            lightAlong(level, mc.player, 50.0F);
        } else if (flashlightOn(mc.player)) {
            lightAlong(level, mc.player, 30.0F);
        }
    }

    /**
     * Light at the hit is 25 minus a share proportional to distance over range, capped at 15 and
     * truncated: at range 50, a hit 10 blocks away gives 20 and then 15, one 30 blocks away gives
     * 10, and one at 50 gives 0, which writes nothing. The fill starts in the block on the hit
     * face's side.
     */
    private static void lightAlong(ClientLevel level, Player player, float range) {
        HitResult hit = player.pick(range, 1.0F, false);
        // Misses and entity hits light nothing.
        if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        double distance = player.getEyePosition(1.0F).distanceTo(hit.getLocation());
        int light = (int) Math.min(15, (25.0D - distance * 25.0D / range));
        lightUpRecursively(level, block.getBlockPos().relative(block.getDirection()), light);
        BREADCRUMB.clear();

        // Marks each changed section and its neighbours for re-render so the new values become
        // visible.
        LongIterator iterator = DIRTY.iterator();
        while (iterator.hasNext()) {
            long section = iterator.nextLong();
            level.setSectionDirtyWithNeighbors(SectionPos.x(section), SectionPos.y(section), SectionPos.z(section));
        }
        DIRTY.clear();
    }

    /**
     * Stops at zero light, at a position already visited in this fill, at fully opaque blocks, and
     * at sections with no block-light data. Values only rise: it writes the larger of the stored
     * and incoming level, so brighter existing light is kept. Each step to the six neighbours
     * loses one level, so the fill reaches at most 14 blocks from its start.
     */
    private static void lightUpRecursively(ClientLevel level, BlockPos pos, int light) {
        if (light <= 0 || !BREADCRUMB.add(pos) || LightLevels.opacity(level, pos) >= 15) {
            return;
        }
        SectionPos section = SectionPos.of(pos);
        DataLayer layer = level.getLightEngine().getLayerListener(LightLayer.BLOCK).getDataLayerData(section);
        if (layer == null) {
            return;
        }
        // Masking with 15 gives the coordinate inside the 16-block section, also for negatives: -1
        // & 15 is 15.
        int x = pos.getX() & 15;
        int y = pos.getY() & 15;
        int z = pos.getZ() & 15;
        int existing = layer.get(x, y, z);
        int newLight = Math.min(15, Math.max(existing, light));
        if (newLight != existing) {
            layer.set(x, y, z, newLight);
            DIRTY.add(section.asLong());
            writes++;
        }
        // Every visited position, changed or not, is queued; checkLights acts once the game time
        // exceeds now + 5, so six ticks later, and a repeat fill pushes the deadline back.
        LIGHT_CHECK.put(pos, level.getGameTime() + 5);

        lightUpRecursively(level, pos.east(), light - 1);
        lightUpRecursively(level, pos.west(), light - 1);
        lightUpRecursively(level, pos.above(), light - 1);
        lightUpRecursively(level, pos.below(), light - 1);
        lightUpRecursively(level, pos.south(), light - 1);
        lightUpRecursively(level, pos.north(), light - 1);
    }

    /**
     * Hands expired positions to the light engine's checkBlock and removes them from the queue;
     * entries not yet due stay.
     */
    private static void checkLights(ClientLevel level) {
        if (LIGHT_CHECK.isEmpty()) {
            return;
        }
        LevelLightEngine engine = level.getLightEngine();
        long now = level.getGameTime();
        Iterator<Map.Entry<BlockPos, Long>> it = LIGHT_CHECK.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Long> entry = it.next();
            if (now > entry.getValue()) {
                engine.checkBlock(entry.getKey());
                it.remove();
            }
        }
    }

    /**
     * Diagnostic snapshot of the lamp state as JSON; face_block_light picks up to 50 blocks
     * whichever lamp is on, and is left out when nothing is hit or no player exists.
     */
    static JsonObject query() {
        JsonObject json = new JsonObject();
        json.addProperty("shading", DynamicLights.shading());
        json.addProperty("lights_last_frame", lightsLastFrame);
        json.addProperty("fallback_writes", writes);
        json.addProperty("fallback_lit", LIGHT_CHECK.size());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            json.addProperty("helmet_lit", helmetLit(mc.player));
            json.addProperty("flashlight_on", flashlightOn(mc.player));
            HitResult hit = mc.player.pick(50.0D, 1.0F, false);
            if (hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK) {
                BlockPos face = block.getBlockPos().relative(block.getDirection());
                json.addProperty("face_block_light", mc.level.getBrightness(LightLayer.BLOCK, face));
            }
        }
        return json;
    }
}
