package com.selnera.client.render.world;

import com.selnera.api.environment.SkyOwnership;
import com.selnera.blocks.ModGlassBlocks;
import com.selnera.config.GeneralConfig;
import com.selnera.handler.ImpactWorldHandler;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.render.Sky;
import dev.golem.core.render.Skyboxes;
import dev.golem.core.world.Skies;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Sky-slot owner for the overworld: picks a slot every client tick and
 * routes the celestial and after-sky draws for it.
 *
 * <p><b>Slots.</b>
 * <pre>  none               → nothing drawn
 *   chainloader        → lode star, digamma star, satellite after the sky
 *   chainloader_impact → as chainloader, plus the impact celestial replacement</pre>
 */
public final class NTMSkyboxes implements Skyboxes.Skybox, Skies.Modifier {

    private NTMSkyboxes() {}

    private enum Slot { NONE, CHAINLOADER, CHAINLOADER_IMPACT }
    private static Slot slot = Slot.NONE;
    private static ClientLevel slotLevel;

    /** Render the lode star when a fixed ray from the player's eye hits
     * polarized glass (written by {@link #onClientTickLast}). */
    public static boolean renderLodeStar = false;

    /**
     * Wall-clock time of the last lode star ray test, in milliseconds; the test reruns once more
     * than 200 ms have passed.
     */
    public static long lastStarCheck = 0L;

    public static void register() {
        NTMSkyboxes sb = new NTMSkyboxes();
        Skyboxes.register(sb);
        Skies.addModifier(sb);
        // Runs at the start of each client tick, so the slot is chosen before that frame's sky
        // draws read it.
        ClientTicks.onStartTick(NTMSkyboxes::onClientTickLast);
    }

    // ── Debug inspectors ────────────────────────────────────────

    /** Active slot for the given level. Returns "none" until the slot
     * machine has ticked at least once on this level. */
    public static String state(Level level) {
        if (level == null || level != slotLevel) return "none";
        return slot.name().toLowerCase(Locale.ROOT);
    }

    /** Whether the impact slot is installed for the given level. */
    private static boolean impactInstalled(Level level) {
        return level == slotLevel && slot == Slot.CHAINLOADER_IMPACT;
    }

    // ── Client tick: slot selection + 200ms lode star check ─────

    private static void onClientTickLast() {
        Minecraft mc = Minecraft.getInstance();
        // Disabling skyboxes clears the slot but keeps slotLevel and leaves renderLodeStar as it
        // was.
        if (!GeneralConfig.enableSkyboxes) { slot = Slot.NONE; return; }
        ClientLevel level = mc.level;
        // With no level the previous slot stays in place.
        if (level == null) return;

        // A new level starts from none, so a slot picked for the old level is never applied to it.
        if (level != slotLevel) {
            slotLevel = level;
            slot = Slot.NONE;
        }

        // A sky claimed through SkyOwnership, or any dimension other than the overworld, gets no
        // slot.
        if (level.dimension() == Level.OVERWORLD && !SkyOwnership.claimed(level)) {
            // Any dust or fire above zero switches on the impact replacement.
            boolean impact = ImpactWorldHandler.getDustForClient(level) > 0F
                    || ImpactWorldHandler.getFireForClient(level) > 0F;
            slot = impact ? Slot.CHAINLOADER_IMPACT : Slot.CHAINLOADER;
        } else {
            slot = Slot.NONE;
        }

        LocalPlayer player = mc.player;
        long t = System.currentTimeMillis();
        // Strict comparison: at least 201 ms separate two ray tests.
        if (lastStarCheck + 200 < t) {
            // Cleared before the test, so a missing player or a miss turns the star off.
            renderLodeStar = false;
            lastStarCheck = t;
            if (player != null) {
                // 1.62 is added to the feet position to get eye height.
                Vec3 eye = new Vec3(player.getX(), player.getY() + 1.62, player.getZ());
                // fixed-angle ray: 25 blocks north, tilted 15° upward.
                double angle = Math.toRadians(-15.0);
                // sin(-15°) is about -0.259, so aim is about (0, 6.47, -24.15): upward and toward
                // negative Z, 25 blocks long.
                Vec3 aim = new Vec3(0.0, -Math.sin(angle) * 25.0, -Math.cos(angle) * 25.0);
                Vec3 end = eye.add(aim);
                // Only collision shapes stop the ray and fluids are ignored; the star shows only
                // when the first block hit is polarized glass.
                BlockHitResult hit = level.clip(new ClipContext(eye, end,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                if (hit.getType() == HitResult.Type.BLOCK
                        && level.getBlockState(hit.getBlockPos())
                                .is((Block) ModGlassBlocks.glass_polarized.get())) {
                    renderLodeStar = true;
                }
            }
        }
    }

    // ── Skybox impl — routes to per-slot draws ──────────────────

    @Override
    public boolean active(Level level) {
        // Active only on the client side and only while the impact slot belongs to this level.
        return level.isClientSide() && impactInstalled(level);
    }

    /**
     * Returning null leaves the sunrise colour unchanged.
     */
    @Override
    public float[] sunriseColor(Level level, float[] rgba) {
        // No sunrise recolour.
        return null;
    }

    @Override
    public boolean replacesCelestial(ClientLevel level) {
        return impactInstalled(level);
    }

    @Override
    public void celestial(Sky sky) {
        // Only reached when replacesCelestial returned true, which requires the impact slot.
        RenderNTMSkyboxImpact.render(sky);
    }

    @Override
    public void afterSky(Sky sky) {
        // Skips draws for any level other than the one the slot was picked for.
        if (sky.level() != slotLevel) return;
        if (slot == Slot.CHAINLOADER || slot == Slot.CHAINLOADER_IMPACT) {
            RenderNTMSkyboxChainloader.render(sky);
        }
    }
}
