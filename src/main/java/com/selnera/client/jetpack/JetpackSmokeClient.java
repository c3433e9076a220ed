/*
 * Runs an automated visual check of jetpack rendering in a development client. register hooks an
 * end-of-tick callback only in development runs with HBM_JETPACK_SMOKE set. tick either watches
 * the title screen when HBM_TITLE_CHECK is set, or waits for a world with no screen or overlay
 * open. In a world it forces camera and key settings, sends the start commands once, then counts
 * ticks and at fixed counts triggers logging, key presses, screenshots and shutdown. The static
 * fields carry this run state across ticks, and render draws a strip of item icons for the
 * screenshots.
 */
package com.selnera.client.jetpack;

import com.selnera.Constants;
import com.selnera.handler.HbmKeybinds;
import com.selnera.handler.JetpackHandler;
import com.selnera.packet.KeybindPayload;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.platform.Platform;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class JetpackSmokeClient {

    /**
     * Set once the start commands are sent; the first in-world tick only sends them.
     */
    private static boolean sent;
    /**
     * Tick counter used by both the title-screen mode and the in-world schedule.
     */
    private static int diagnostics;
    /**
     * Fixed on the first bomb-check tick so the aim point does not move with the player.
     */
    private static Vec3 bombTarget;

    private JetpackSmokeClient() {
    }

    public static void register() {
        if (!Platform.isDevelopment() || System.getenv("HBM_JETPACK_SMOKE") == null) {
            return;
        }
        ClientTicks.onEndTick(JetpackSmokeClient::tick);
    }

    private static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // In title-check mode, joining a world is an error. Ticks count only while the title
        // screen shows with no overlay; the 20th takes a screenshot and the 40th stops the client.
        if (System.getenv("HBM_TITLE_CHECK") != null) {
            if (minecraft.level != null) {
                throw new IllegalStateException("Normal launch unexpectedly joined a world");
            }
            if (minecraft.screen instanceof TitleScreen && minecraft.getOverlay() == null) {
                if (++diagnostics == 20) {
                    Screenshot.grab(minecraft.gameDirectory, minecraft.getMainRenderTarget(), component ->
                            Constants.LOG.info("Title-screen visual capture: {}", component.getString()));
                }
                if (diagnostics == 40) {
                    minecraft.stop();
                }
            }
            return;
        }
        // All in-world steps wait until no menu or overlay is open; ticks spent waiting are not
        // counted.
        if (minecraft.player == null || minecraft.level == null || minecraft.screen != null || minecraft.getOverlay() != null) {
            return;
        }
        boolean bombCheck = "bomb".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"));
        boolean crouchCheck = "crouch".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"))
                || "flight_crouch".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"));
        // Sneak is held down on every tick in the crouch modes and is released only at count 180.
        if (crouchCheck) {
            minecraft.options.keyShift.setDown(true);
        }
        if ("flight_crouch".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"))) {
            // flight_crouch clears motion and the on-ground flag on every tick, so the crouch is
            // checked off the ground.
            minecraft.player.setDeltaMovement(Vec3.ZERO);
            minecraft.player.setOnGround(false);
        }
        // The camera is set again on every tick. The occlusion block runs afterwards so its choice
        // wins: front view with pitch 0 before count 90, then back view pitched down 60.
        minecraft.options.setCameraType(bombCheck ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
        boolean occlusionCheck = "occlusion".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"));
        if (occlusionCheck) {
            minecraft.options.setCameraType(diagnostics < 90 ? CameraType.THIRD_PERSON_FRONT : CameraType.THIRD_PERSON_BACK);
            minecraft.player.setXRot(diagnostics < 90 ? 0.0F : 60.0F);
            minecraft.player.setYRot(0.0F);
        }
        if ("water".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"))) {
            minecraft.player.setXRot(60.0F);
            minecraft.player.setYRot(0.0F);
        }
        if (bombCheck) {
            if (bombTarget == null) {
                bombTarget = Vec3.atCenterOf(minecraft.player.blockPosition().offset(0, -1, 3));
            }
            // Aim the camera at the target block, then swing it aside later in the run
            Vec3 delta = bombTarget.subtract(minecraft.player.getEyePosition());
            minecraft.player.setYRot((float) Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90.0F + (diagnostics < 60 ? 0.0F : 35.0F));
            minecraft.player.setXRot((float) -Math.toDegrees(Math.atan2(delta.y, Math.hypot(delta.x, delta.z))) - (diagnostics < 60 ? 0.0F : 28.0F));
        }
        if (!sent) {
            Constants.LOG.info("Jetpack visual check gear={}", System.getenv("HBM_JETPACK_CHECK_GEAR"));
            String test = System.getenv("HBM_RUN_TEST");
            String command = System.getenv("HBM_RUN_COMMAND");
            // HBM_RUN_COMMAND may hold several newline-separated commands. Without it, the named
            // test from HBM_RUN_TEST runs, or the default smoke command if that is blank.
            if (command != null && !command.isBlank()) {
                for (String request : command.split("\n")) {
                    minecraft.player.connection.sendCommand(request);
                }
            } else {
                minecraft.player.connection.sendCommand(test == null || test.isBlank() ? "hbm jetpack_smoke" : "test run " + test);
            }
            sent = true;
            // Returning here makes the next tick the first one counted.
            return;
        }
        diagnostics++;
        // State is logged at counts 20, 40, 60, 80 and 100.
        if (diagnostics % 20 == 0 && diagnostics <= 100) {
            JetpackClientBridge.State state = JetpackClientBridge.state(minecraft.player);
            Constants.LOG.info("[HBM] Jetpack smoke state kind={} state={} active={} hover={} thrust={} onGround={}",
                    JetpackClientVisuals.kind(minecraft.player), state == null ? "null" : "present",
                    state != null && state.active(), state != null && state.hover(),
                    state == null ? -1.0F : state.thrust(), minecraft.player.onGround());
            if (bombCheck) {
                Constants.LOG.info("Bomb visual camera player position {}", minecraft.player.position());
            }
        }
        // Everything below, including the shutdown at 220, runs only with HBM_JETPACK_SCREENSHOTS
        // set.
        if (System.getenv("HBM_JETPACK_SCREENSHOTS") == null) {
            return;
        }
        boolean reloadCheck = "reload".equals(System.getenv("HBM_JETPACK_CHECK_GEAR"));
        if (reloadCheck && diagnostics == 80) {
            minecraft.reloadResourcePacks().thenRun(() -> Constants.LOG.info("Jetpack visual resource reload completed"));
        }
        // Counts 60 and 61 press and release the HUD key. The toggle is applied locally and the
        // key press is also sent to the server.
        if (diagnostics == 60) {
            JetpackHandler.toggleHUDState(minecraft.player);
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(HbmKeybinds.EnumKeybind.JETPACK_HUD.ordinal(), true));
        }
        if (diagnostics == 61) {
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(HbmKeybinds.EnumKeybind.JETPACK_HUD.ordinal(), false));
        }
        // The jetpack toggle fires at 100, except in the reload and occlusion modes, and always at
        // 160; the key is released one tick later.
        if ((!reloadCheck && !occlusionCheck && diagnostics == 100) || diagnostics == 160) {
            JetpackHandler.toggleOpenState(minecraft.player);
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(HbmKeybinds.EnumKeybind.JETPACK.ordinal(), true));
        }
        if (diagnostics == 101 || diagnostics == 161) {
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(HbmKeybinds.EnumKeybind.JETPACK.ordinal(), false));
        }
        // Captures bracket each toggle: counts 99 to 105 and 159 to 165 record the frames around
        // the change.
        if (diagnostics == 40 || diagnostics == 80
                || (diagnostics >= 99 && diagnostics <= 105)
                || (diagnostics >= 159 && diagnostics <= 165)) {
            Screenshot.grab(minecraft.gameDirectory, minecraft.getMainRenderTarget(), component ->
                    Constants.LOG.info("Jetpack visual capture: {}", component.getString()));
        }
        // Sneak is released and the stop command sent at 180; the client closes 40 ticks later, at
        // 220.
        if (diagnostics == 180) {
            minecraft.options.keyShift.setDown(false);
            minecraft.player.connection.sendCommand("hbm jetpack_smoke stop");
        }
        if (diagnostics == 220) {
            minecraft.stop();
        }
    }

    /**
     * Draws ten item icons at x = 8 + 20i, so the last sits at 188. Each has an 18-pixel grey
     * backing from x - 1 to x + 17.
     */
    public static void render(GuiGraphicsExtractor graphics) {
        if (System.getenv("HBM_JETPACK_SCREENSHOTS") == null) {
            return;
        }
        String[] items = {"t51_helmet", "t51_plate", "bj_helmet", "bj_plate_jetpack", "dns_helmet", "dns_plate",
                "dns_legs", "dns_boots", "jetpack_glider", "jetpack_fly"};
        for (int i = 0; i < items.length; i++) {
            int x = 8 + i * 20;
            GuiDraw.fill(graphics, x - 1, 7, x + 17, 25, 0xff303030);
            GuiDraw.item(graphics, new ItemStack(BuiltInRegistries.ITEM.getValue(Ids.of("hbm", items[i]))), x, 8);
        }
    }
}
