/*
 * Base for container screens that draw fluid tank gauges, tooltips and the usual title and
 * inventory labels. Subclasses supply the background texture and call drawTank with coordinates
 * relative to the image, and drawTank offsets them by leftPos and topPos.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Shared helpers for DFC container screens: fluid tanks, tooltips and labels. */
public abstract class GUIDFCBase<T extends AbstractContainerMenu> extends CompatContainerScreen<T> {

    protected GUIDFCBase(T menu, Inventory playerInventory, Component title, int guiWidth, int guiHeight) {
        super(menu, playerInventory, title, guiWidth, guiHeight);
    }

    protected abstract Identifier texture();

    protected void drawTank(GuiGraphicsExtractor g, FluidTankNTM tank, int x, int y, int width, int height) {
        int max = tank.getMaxFill();
        // The fill height is scaled in long arithmetic, so fill times height cannot overflow an
        // int. For example, 8000 of 16000 in a 52-pixel gauge gives 26 pixels. A capacity of zero
        // or less gives no fill, and nothing is drawn.
        int fill = max <= 0 ? 0 : (int) ((long) tank.getFill() * (long) height / (long) max);
        if (fill <= 0) return;
        int sx = x + leftPos;
        // sy is the gauge bottom on screen, and the fluid column grows upward from it to top.
        int sy = y + topPos + height;
        int top = sy - fill;
        int color = 0xFF000000 | (tank.getTankType().getTint() & 0x00FFFFFF);
        Identifier texture = tank.getTankType().getTexture();
        // If the texture resource for the tank type is missing, a flat rectangle in the type's
        // color is drawn instead of tiles.
        boolean textured = Minecraft.getInstance().getResourceManager().getResource(texture).isPresent();
        if (textured) {
            g.enableScissor(sx, top, sx + width, sy);
            // 16-pixel tiles are stacked upward from the bottom until one reaches past top, and
            // the scissor trims the last, partial tile. For a 26-pixel fill, tiles go at sy-16 and
            // sy-32, and sy-48 ends the loop.
            for (int yy = sy - 16; yy > top - 16; yy -= 16)
                GuiDraw.blit(g, texture, sx, yy, 0f, 0f, width, 16, 16, 16, color);
            g.disableScissor();
        } else {
            GuiDraw.fill(g, sx, top, sx + width, sy, 0xFF000000 | (tank.getTankType().getColor() & 0x00FFFFFF));
        }
    }

    protected void tooltip(GuiGraphicsExtractor g, List<Component> text, int mouseX, int mouseY) {
        GuiDraw.tooltip(g, this.font, text, Optional.empty(), mouseX, mouseY);
    }

    protected void drawTitleAndInventory(GuiGraphicsExtractor g) {
        // Same layout as the crate screen but with one fixed color: the title is centered at y 6
        // and the inventory label sits at x 8, 94 pixels above the bottom.
        GuiDraw.text(g, this.font, this.title, this.imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFF000000 | 4210752, false);
        GuiDraw.text(g, this.font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF000000 | 4210752, false);
    }
}
