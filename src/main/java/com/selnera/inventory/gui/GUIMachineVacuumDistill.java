/*
 * Draws the client screen for a vacuum distill machine menu: a power bar and five fluid columns
 * over a fixed 176x238 background texture, plus a hover tooltip for each. The background pass and
 * the tooltip pass both read the machine from menu.getTile() and skip their work when it is null.
 * Both passes share TANK_X, so each drawn column and its hover box line up. Every column is 16
 * wide and 52 tall, starting 18 pixels down.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineVacuumDistill;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.machine.oil.TileEntityMachineVacuumDistill;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineVacuumDistill extends CompatContainerScreen<ContainerMachineVacuumDistill> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/gui_vacuum_distill.png");

    /**
     * These are the x offsets of the five tank columns, indexed the same way as te.tanks; both
     * loops assume exactly five entries.
     */
    private static final int[] TANK_X = {44, 80, 98, 116, 134};

    public GUIMachineVacuumDistill(ContainerMachineVacuumDistill menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 238);
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = imageWidth / 2 - font.width(title) / 2;
        titleLabelY = 5;
        // The value 500 lies far below the 238-pixel-tall panel, which moves the stock inventory
        // label off-screen; extractLabels draws its own instead.
        inventoryLabelY = 500;
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 5, 0xFFFFFFFF, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachineVacuumDistill te = menu.getTile();
        if (te == null) {
            return;
        }

        // The bar is 52 pixels tall with its bottom at y 70. Reading from texture row 52-scale
        // keeps the lit part bottom-aligned; for example, scale 13 copies rows 39..51 to y 57..69.
        int scale = (int) te.getPowerScaled(52L);
        if (scale > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 26, topPos + 70 - scale,
                176, 52 - scale, 16, scale, 256, 256);
        }

        for (int i = 0; i < 5; i++) {
            drawTank(graphics, te.tanks[i], TANK_X[i], 18, 16, 52);
        }
    }

    private void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int barX, int barTop, int w, int h) {
        int max = tank.getMaxFill();
        // The long multiplication keeps fill*h from overflowing int for large tanks; for example,
        // 8000 of 16000 with h 52 gives 26. A zero or negative max draws nothing.
        int fill = max <= 0 ? 0 : (int) ((long) tank.getFill() * h / max);
        if (fill <= 0) {
            return;
        }
        int x0 = leftPos + barX;
        int yBottom = topPos + barTop + h;
        int yTop = yBottom - fill;

        Identifier fluidTex = tank.getTankType().getTexture();
        if (Minecraft.getInstance().getResourceManager().getResource(fluidTex).isPresent()) {
            graphics.enableScissor(x0, yTop, x0 + w, yBottom);
            int spriteSize = 16;
            // Sprites of 16 pixels are tiled upward from the bottom, and the scissor trims the top
            // one. For fill 26 this draws at yBottom-16 and yBottom-32, then stops because
            // yBottom-48 is not above yTop-16.
            for (int ty = yBottom - spriteSize; ty > yTop - spriteSize; ty -= spriteSize) {
                GuiDraw.blit(graphics, fluidTex, x0, ty, 0, 0, w, spriteSize, spriteSize, spriteSize);
            }
            graphics.disableScissor();
        } else {
            // When no texture resource exists, a solid rectangle in the fluid's color is drawn
            // instead, with alpha forced to opaque.
            graphics.fill(x0, yTop, x0 + w, yBottom, 0xFF000000 | (tank.getTankType().getColor() & 0xFFFFFF));
        }
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineVacuumDistill te = menu.getTile();
        if (te == null) {
            return;
        }
        // This is the same box as the power bar; each return ensures at most one tooltip is shown
        // per frame.
        if (isHovering(26, 18, 16, 52, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, 1_000_000L), Optional.empty(), mouseX, mouseY);
            return;
        }
        for (int i = 0; i < 5; i++) {
            if (isHovering(TANK_X[i], 18, 16, 52, mouseX, mouseY)) {
                FluidTankNTM tank = te.tanks[i];
                GuiDraw.tooltip(graphics, font, List.of(
                    tank.getTankType().getDisplayName(),
                    Component.literal(tank.getFill() + " / " + tank.getMaxFill() + " mB")
                ), Optional.empty(), mouseX, mouseY);
                return;
            }
        }
    }
}
