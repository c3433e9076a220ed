/*
 * Container screen for the cart destroyer menu. It draws the panel and, on top of it, a 44 by 16
 * strip at (66, 35) whose frame is taken from the system clock, so the strip animates without any
 * state held in the screen.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuCartDestroyer;
import com.selnera.lib.Library;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUICartDestroyer extends CompatContainerScreen<MenuCartDestroyer> {

    private static final Identifier TEXTURE = Library.id("textures/gui/vehicles/gui_destroyer.png");

    public GUICartDestroyer(MenuCartDestroyer menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        // Sets the inventory label to 166 - 96 + 4 = 74, which extractLabels reads back.
        this.inventoryLabelY = imageHeight - 96 + 4;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // 8-frame flicker cycle, one full cycle per second
        int index = (int) ((System.currentTimeMillis() % 1000) / 128);
        // Frames pair up around 4 (1 with 7, 2 with 6, 3 with 5), so the strip steps through v
        // 166, 182, 198, 214 and back down. Frame 0 shows only the base panel.
        if (index == 1 || index == 7) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 66, topPos + 35, 0, 166, 44, 16, 256, 256);
        }
        if (index == 2 || index == 6) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 66, topPos + 35, 0, 182, 44, 16, 256, 256);
        }
        if (index == 3 || index == 5) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 66, topPos + 35, 0, 198, 44, 16, 256, 256);
        }
        if (index == 4) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 66, topPos + 35, 0, 214, 44, 16, 256, 256);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, this.title, 8, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0xFF404040, false);
    }
}
