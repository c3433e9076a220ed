package com.selnera.client;

import com.selnera.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * Nuclear detonation HUD FX — white-out flash + view shake, driven by
 * the flash and shake timestamps.
 */
public final class NukeScreenEffects {
    /** How long the screen white-out lasts, in milliseconds. */
    public static final int FLASH_DURATION = 5000;

    /** Total screen-shake duration, in milliseconds. */
    public static final int SHAKE_DURATION = 1500;

    public static long flashTimestamp;
    public static long shakeTimestamp;

    private NukeScreenEffects() {
    }

    /** Full-screen white fade, alpha falling linearly over FLASH_DURATION. */
    public static void render(GuiGraphicsExtractor graphics) {
        if (!ClientConfig.NUKE_HUD_FLASH) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) {
            return;
        }
        // Milliseconds left in the flash; it is negative once the flash ends and also when
        // flashTimestamp was never set.
        long remaining = flashTimestamp + FLASH_DURATION - System.currentTimeMillis();
        if (remaining <= 0) {
            return;
        }
        // Divides by 5000 literally, so changing FLASH_DURATION would not change the fade rate
        // unless this changes too.
        float brightness = remaining / 5000.0F; // 1.0 → 0.0
        int alpha = (int) (Mth.clamp(brightness, 0.0F, 1.0F) * 255.0F);
        int color = (alpha << 24) | 0xFFFFFF;
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        // Oversized beyond the screen bounds.
        graphics.fill(-200, -200, w + 200, h + 200, color);
    }

    public static boolean isShakeActive() {
        if (!ClientConfig.NUKE_HUD_SHAKE) {
            return false;
        }
        // Active only for SHAKE_DURATION ms after shakeTimestamp; the config switch overrides it.
        return shakeTimestamp + SHAKE_DURATION - System.currentTimeMillis() > 0;
    }

    /** Decays linearly from 2.0 → 0.0 over the shake duration. */
    private static double shakeMult() {
        // Only meaningful while the shake is active; afterwards this goes negative and would flip
        // the offsets.
        long remaining = (shakeTimestamp + SHAKE_DURATION - System.currentTimeMillis());
        return remaining / (double) SHAKE_DURATION * 2D;
    }

    /** Horizontal view-shake offset. */
    public static double shakeOffsetX() {
        double now = System.currentTimeMillis();
        // Clamping the sine to plus or minus 0.7 flattens its peaks; the largest horizontal offset
        // is 0.7 * 15 * 2 = 21.
        return Mth.clamp(Math.sin(now * 0.02D), -0.7D, 0.7D) * 15.0D * shakeMult();
    }

    /** Vertical view-shake offset. */
    public static double shakeOffsetY() {
        double now = System.currentTimeMillis();
        // Slower and phase-shifted against X, with amplitude 3, so the peak vertical offset is
        // 4.2.
        return Mth.clamp(Math.sin(now * 0.01D + 2D), -0.7D, 0.7D) * 3.0D * shakeMult();
    }
}
