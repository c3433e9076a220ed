/*
 * Draws a fluid tank screen on a 176x166 texture with a mode button and a fluid bar, shows the
 * tank's tooltip over the bar, and turns clicks on the button into a container button press sent
 * through the client's game mode. Drawing and hit tests share the BAR_* and BTN_* constants, and
 * every hit test goes through isInBounds, which works in coordinates relative to the screen's
 * top-left corner.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineFluidTank;
import com.selnera.tileentity.machine.TileEntityMachineFluidTank;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineFluidTank extends CompatContainerScreen<ContainerMachineFluidTank> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_tank.png");

    private static final int BAR_X = 71;
    private static final int BAR_TOP = 17;
    private static final int BAR_W = 34;
    private static final int BAR_H = 52;
    /**
     * Bottom edge of the bar, 17 + 52 = 69; drawTank is anchored here rather than at the top.
     */
    private static final int BAR_BOTTOM = BAR_TOP + BAR_H;

    private static final int BTN_X = 151;
    private static final int BTN_Y = 34;
    private static final int BTN_W = 18;
    private static final int BTN_H = 18;

    public GUIMachineFluidTank(ContainerMachineFluidTank menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Background from gui_tank.png: 176x166.
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachineFluidTank tank = menu.getTank();
        if (tank == null) {
            return;
        }

        // Mode button sprite at u=176, one 18px row per mode.
        int mode = tank.mode;
        // Picks the sprite row by mode, so mode 2 reads from v = 36.
        GuiDraw.blit(graphics, TEXTURE, leftPos + BTN_X, topPos + BTN_Y, 176, mode * 18, 18, 18, 256, 256);

        ProductionGui.drawTank(graphics, tank.tank, leftPos + BAR_X, topPos + BAR_BOTTOM, BAR_W, BAR_H);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // The inventory label lands at y 72, which is 94 pixels above the bottom of the 166-high
        // image.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineFluidTank tank = menu.getTank();
        if (tank == null) {
            return;
        }

        // Hover uses the bar's own rectangle, from BAR_TOP down BAR_H pixels.
        if (isInBounds(BAR_X, BAR_TOP, BAR_W, BAR_H, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.tankTooltip(tank.tank), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Mode button: sends button id 0 to the server.
        if (isInBounds(BTN_X, BTN_Y + 1, BTN_W, BTN_H, event.x(), event.y())) {
            GuiUtil.playClickSound();
            Minecraft mc = Minecraft.getInstance();
            if (mc.gameMode != null) {
                // Button id 0 is the only id this screen sends; returning true marks the click as
                // handled.
                mc.gameMode.handleInventoryButtonClick(menu.containerId, 0);
                return true;
            }
        }

        // Reached for clicks off the button, or when no game mode is present.
        return false;
    }

    /**
     * Horizontal edges are left-inclusive and right-exclusive, vertical edges top-exclusive and
     * bottom-inclusive; with x 71 and w 34, a relative x of 71 hits and 105 misses.
     */
    private boolean isInBounds(int x, int y, int w, int h, double mouseX, double mouseY) {
        double mouseRx = mouseX - leftPos;
        double mouseRy = mouseY - topPos;
        return x <= mouseRx && x + w > mouseRx && y < mouseRy && y + h >= mouseRy;
    }
}
