/*
 * Draws a fluid tank at absolute screen coordinates, filled upward from the bottom edge in
 * proportion to its fill.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class NuclearMiscGuiUtil {
    private NuclearMiscGuiUtil() {
    }

    public static void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y, int w, int h) {
        // The product is taken as a long so fill * h cannot overflow. For example, fill 500 of
        // 1000 with h 52 gives level 26, and a max of zero or less draws nothing.
        int level = tank.getMaxFill() <= 0 ? 0 : (int) ((long) tank.getFill() * h / tank.getMaxFill());
        if (level <= 0) {
            return;
        }
        int top = y + h - level;
        int tint = 0xFF000000 | tank.getTankType().getTint() & 0xffffff;
        Identifier texture = tank.getTankType().getTexture();
        if (Minecraft.getInstance().getResourceManager().getResource(texture).isPresent()) {
            // The scissor clips the 16-pixel tiles, which start at the bottom and step up past the
            // top, to the filled area.
            graphics.enableScissor(x, top, x + w, y + h);
            for (int yy = y + h - 16; yy > top - 16; yy -= 16) {
                for (int xx = x; xx < x + w; xx += 16) {
                    GuiDraw.blit(graphics, texture, xx, yy, 0.0F, 0.0F, 16, 16, 16, 16, tint);
                }
            }
            graphics.disableScissor();
        } else {
            // The fallback uses the type's colour rather than its tint.
            GuiDraw.fill(graphics, x, top, x + w, y + h, 0xFF000000 | tank.getTankType().getColor() & 0xffffff);
        }
    }
}
