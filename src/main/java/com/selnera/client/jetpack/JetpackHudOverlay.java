/*
 * Draws the glider jetpack's HUD in the lower-left corner, lifted 45 scaled pixels above the
 * bottom edge. render draws only when there is a player and a level, the GUI is not hidden, the
 * jetpack kind is "glider" and the bridge state is non-null; the state's useCompactHUD flag then
 * picks compact or large. Both layouts draw a backing texture, then two needles for interpolated
 * thrust and fuel fraction that reuse one needle sprite, then status indicators taken from the
 * state's failureTicks, active and hover fields. The large layout also adds a fuel-type icon, and
 * every value is read fresh from the bridge on each call.
 */
package com.selnera.client.jetpack;

import dev.golem.core.Ids;
import dev.golem.core.client.FrameTime;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class JetpackHudOverlay {
    private static final Identifier LARGE =
            Ids.of("hbm", "textures/gui/hud/jetpack_hud_large.png");
    private static final Identifier SMALL =
            Ids.of("hbm", "textures/gui/hud/jetpack_hud_small.png");
    private static final Identifier SMALL_TEXT =
            Ids.of("hbm", "textures/gui/hud/jetpack_hud_small_text.png");

    private JetpackHudOverlay() {
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.level == null || minecraft.options.hideGui) {
            return;
        }
        String kind = JetpackClientVisuals.kind(player);
        if (!"glider".equals(kind)) {
            return;
        }
        JetpackClientBridge.State state = JetpackClientBridge.state(player);
        if (state == null) {
            return;
        }
        // Fuel may be null here; fraction and the icon check in large both accept a null fuel.
        JetpackClientBridge.Fuel fuel = JetpackClientVisuals.fuel(player);
        int windowWidth = minecraft.getWindow().getGuiScaledWidth();
        int windowHeight = minecraft.getWindow().getGuiScaledHeight();
        if (state.useCompactHUD()) {
            compact(graphics, player, state, fuel, windowWidth, windowHeight);
        } else {
            large(graphics, player, state, fuel, windowWidth, windowHeight);
        }
    }

    private static void compact(GuiGraphicsExtractor graphics, Player player, JetpackClientBridge.State state,
                                JetpackClientBridge.Fuel fuel, int width, int height) {
        // yCutoff raises the whole HUD 45 pixels above the bottom of the scaled window.
        int yCutoff = 45;
        // Only the lower part of the small HUD texture is drawn
        float yCap = 200.0f / 256.0f;
        // truncatedHeight is round(50 * 0.78125) = round(39.0625) = 39, so with a 240-pixel window
        // textureY0 is 240 - 39 - 45 = 156.
        int truncatedHeight = Math.round(50 * yCap);
        int textureY0 = Math.round((float) (height - truncatedHeight - yCutoff));
        // The V range runs from 1 - yCap (0.21875) to 1, so the texture is cut to the same
        // fraction as the drawn height.
        GuiDraw.blitUv(graphics, SMALL, 0, textureY0, 50, truncatedHeight, 0.0f, 1.0f - yCap, 1.0f, 1.0f, 256, 256);
        float cx = 13.964844F;
        float cy = height - (truncatedHeight - truncatedHeight * 8f / 256f) - yCutoff
                + 14.5f * truncatedHeight / 256f;
        // The thrust angle in degrees: thrust 0 gives -27, 0.5 gives 23, and any thrust above 2.27
        // is held at 200.
        float rot = Mth.clamp(interpolatedThrust(state) * 100.0f - 27.0f, -27.0f, 200.0f);
        // Translate, rotate, translate back turns the sprite about (cx, cy). The extra 22.85 and
        // 0.297 * truncatedHeight in the first translate then shift the rotated needle into the
        // thrust dial. popMatrix keeps the transform from reaching later draws.
        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, cx + 22.851562F, cy + 0.296875F * truncatedHeight);
        GuiDraw.rotate(graphics, (float) Math.toRadians(rot));
        GuiDraw.translate(graphics, -cx, -cy);
        GuiDraw.blitUv(graphics, SMALL, Math.round(6.0546875F), Math.round(textureY0 + truncatedHeight * 8f / 256f),
                Math.round(11.1328125F), Math.round(4.4921875F),
                0.12109375F, 0.03125F, 0.34375F, 0.12109375F, 256, 256);
        GuiDraw.popMatrix(graphics);
        // fraction is already clamped to 0..1, so this angle spans -27 for empty to 200 for full
        // without its own clamp; half full gives 86.5.
        rot = fraction(fuel) * 227.0f - 27.0f;
        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, cx, cy + 0.296875F * truncatedHeight);
        GuiDraw.rotate(graphics, (float) Math.toRadians(rot));
        GuiDraw.translate(graphics, -cx, -cy);
        GuiDraw.blitUv(graphics, SMALL, Math.round(6.0546875F), Math.round(textureY0 + truncatedHeight * 8f / 256f),
                Math.round(11.1328125F), Math.round(4.4921875F),
                0.12109375F, 0.03125F, 0.34375F, 0.12109375F, 256, 256);
        GuiDraw.popMatrix(graphics);
        // Status label row: failure, hover, active or idle
        float v0;
        float vD;
        float yOff;
        // A failure outranks active and hover. Each branch picks a V band in SMALL_TEXT and a
        // vertical offset for that label.
        if (state.failureTicks() > 0) {
            v0 = 152F / 256F;
            vD = 208F / 256F - v0;
            yOff = -0.5F;
        } else if (state.active()) {
            if (state.hover()) {
                v0 = 50F / 256F;
                vD = 92F / 256F - v0;
                yOff = -10.25F;
            } else {
                v0 = 2F / 256F;
                vD = 46F / 256F - v0;
                yOff = -14.75F;
            }
        } else {
            v0 = 94F / 256F;
            vD = 150F / 256F - v0;
            yOff = -6F;
        }
        // The drawn height is round(25 * vD); for the failure band vD is 56/256, giving
        // round(5.47) = 5 pixels.
        GuiDraw.blitUv(graphics, SMALL_TEXT, 0, Math.round(height - 25.0F - (v0 - v0 * 25.0F) - yOff - yCutoff), 50, Math.round(25.0F * vD), 0.0f, v0,
                1.0f, v0 + vD, 128, 128);
    }

    private static void large(GuiGraphicsExtractor graphics, Player player, JetpackClientBridge.State state,
                              JetpackClientBridge.Fuel fuel, int width, int height) {
        // The large panel is 80 by 80 with its top at height - 125, so a 240-pixel window puts it
        // at y = 115.
        int yCutoff = 45;
        int hudX0 = 0;
        int hudY0 = height - 80 - yCutoff;
        int hudHeight = 80;
        int hudWidth = 80;
        GuiDraw.blitUv(graphics, LARGE, hudX0, hudY0, hudWidth, hudHeight, 0.0f, 0.0f, 1024f / 2048f, 1.0f, 512, 512);
        // Indicator lamps cover the lower half of the panel (hudHeight / 2 = 40) and each comes
        // from its own U slice of the sheet.
        if (state.active()) {
            GuiDraw.blitUv(graphics, LARGE, 6, height - 40 - yCutoff, Math.round(20.625F), hudHeight / 2,
                    1104f / 2048f, 256f / 512f, 1368f / 2048f, 1.0f, 1024, 512, true);
        }
        // The hover and not-hover checks are exclusive, so exactly one of these two lamps is drawn
        // each frame.
        if (state.hover()) {
            GuiDraw.blitUv(graphics, LARGE, Math.round(26.875F), height - 40 - yCutoff, Math.round(17.1875F), hudHeight / 2,
                    1368f / 2048f, 256f / 512f, 1588f / 2048f, 1.0f, 1024, 512, true);
        }
        if (!state.hover()) {
            GuiDraw.blitUv(graphics, LARGE, Math.round(44.0625F), height - 40 - yCutoff, Math.round(15.78125F), hudHeight / 2,
                    1588f / 2048f, 256f / 512f, 1790f / 2048f, 1.0f, 1024, 512, true);
        }
        if (state.failureTicks() > 0) {
            GuiDraw.blitUv(graphics, LARGE, Math.round(59.84375F), height - 40 - yCutoff, Math.round(20.15625F), hudHeight / 2,
                    1790f / 2048f, 256f / 512f, 2048f / 2048f, 1.0f, 1024, 512, true);
        }
        // The gauge box is rounded to 8, 13 by 4 pixels, so centerX is 8 + 9.609375 = 17.609375.
        int gaugeX = Math.round(7.65625F);
        int gaugeY = Math.round(height - 56.875F - yCutoff);
        int gaugeW = Math.round(13.28125F);
        int gaugeH = Math.round(3.59375F);
        float centerX = gaugeX + 9.609375F;
        float centerY = gaugeY + 1.796875F;
        // This uses the same thrust-to-angle mapping as the compact layout.
        float rotation = Mth.clamp(interpolatedThrust(state) * 100.0f - 27.0f, -27.0f, 200.0f);
        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, centerX, centerY);
        GuiDraw.rotate(graphics, (float) Math.toRadians(rotation));
        GuiDraw.translate(graphics, -centerX, -centerY);
        GuiDraw.blitUv(graphics, LARGE, gaugeX, gaugeY, gaugeW, gaugeH,
                1122f / 2048f, 148f / 512f, 1292f / 2048f, 171f / 512f, 512, 512);
        GuiDraw.popMatrix(graphics);
        rotation = fraction(fuel) * 227.0f - 27.0f;
        GuiDraw.pushMatrix(graphics);
        // After turning about the same center, the fuel needle is shifted 27.97 pixels right into
        // the second dial.
        GuiDraw.translate(graphics, centerX + 27.96875f, centerY);
        GuiDraw.rotate(graphics, (float) Math.toRadians(rotation));
        GuiDraw.translate(graphics, -centerX, -centerY);
        GuiDraw.blitUv(graphics, LARGE, gaugeX, gaugeY, gaugeW, gaugeH,
                1122f / 2048f, 148f / 512f, 1292f / 2048f, 171f / 512f, 512, 512);
        GuiDraw.popMatrix(graphics);
        // The icon path is built from the lower-cased fuel type. It is skipped when there is no
        // fuel or the type is null or empty.
        if (fuel != null && fuel.type() != null && !fuel.type().isEmpty()) {
            Identifier fluidTexture = Ids.of("hbm",
                    "textures/gui/fluids/" + fuel.type().toLowerCase() + ".png");
            GuiDraw.blit(graphics, fluidTexture, 67, height - 71 - yCutoff, 0.0f, 0.0f, 7, 7, 16, 16);
        }
    }

    /**
     * Blends previous and current thrust by the frame's partial tick so the needle moves smoothly
     * between ticks; for example prev 0.2, thrust 0.6 and partial 0.5 give 0.4.
     */
    private static float interpolatedThrust(JetpackClientBridge.State state) {
        float partialTicks = FrameTime.partialTick();
        return state.prevThrust() + (state.thrust() - state.prevThrust()) * partialTicks;
    }

    /**
     * Returns 0 for null fuel or a capacity of 0 or below, which avoids dividing by zero.
     * Otherwise it returns amount / capacity clamped to 0..1: 750/1000 gives 0.75, and 1200/1000
     * is held at 1.
     */
    private static float fraction(JetpackClientBridge.Fuel fuel) {
        if (fuel == null || fuel.capacity() <= 0) {
            return 0.0f;
        }
        return Mth.clamp((float) fuel.amount() / fuel.capacity(), 0.0f, 1.0f);
    }
}
