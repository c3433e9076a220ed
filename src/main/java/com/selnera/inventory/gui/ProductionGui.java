/*
 * Provides a tank drawer that takes the tank's bottom edge rather than its top, and a blink toggle
 * that flips every half second.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class ProductionGui {
    private ProductionGui() {
    }

    public static void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int yBottom, int w, int h) {
        // The long product avoids int overflow. For example, fill 3000 of 4000 at h 60 gives level
        // 45, drawn up from yBottom - 45.
        final int level = tank.getMaxFill() <= 0 ? 0 : (int) ((long) tank.getFill() * h / tank.getMaxFill());
        if (level <= 0) return;
        final int top = yBottom - level;
        final Identifier texture = tank.getTankType().getTexture();
        final int tint = 0xFF000000 | tank.getTankType().getTint() & 0xffffff;
        if (Minecraft.getInstance().getResourceManager().getResource(texture).isPresent()) {
            graphics.enableScissor(x, top, x + w, yBottom);
            for (int yy = yBottom - 16; yy > top - 16; yy -= 16) {
                for (int xx = x; xx < x + w; xx += 16) {
                    GuiDraw.blit(graphics, texture, xx, yy, 0, 0, 16, 16, 16, 16, tint);
                }
            }
            graphics.disableScissor();
        } else {
            // Without the texture, the flat fallback fill uses the tint, not the type's colour.
            graphics.fill(x, top, x + w, yBottom, tint);
        }
    }

    public static boolean blink() {
        // True for the first 500 ms of each wall-clock second and false for the rest.
        return System.currentTimeMillis() % 1000 < 500;
    }
}
