/*
 * Container screen for a four-slot crafting menu. It draws the panel and writes both labels in the
 * galactic font at fixed positions. While slot 0 holds an item, it also overlays a 54 by 54 patch
 * from the texture at (29, 16).
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBook;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.Fonts;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIBook extends CompatContainerScreen<ContainerBook> {

    public static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_book.png");
    private static final int X_SIZE = 176;
    private static final int Y_SIZE = 166;

    public GUIBook(ContainerBook menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, X_SIZE, Y_SIZE);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // labels are rendered in the galactic font
        GuiDraw.text(graphics, font, Fonts.galactic("Extended 4-Slot Crafting"), 28, 6, 0xFF404040, false);
        // The y of 72 matches imageHeight - 96 + 2 for the 166-pixel height used here.
        GuiDraw.text(graphics, font, Fonts.galactic("Standard Inventory"), 8, 72, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = leftPos;
        int y = topPos;
        GuiDraw.blit(graphics, TEXTURE, x, y, 0, 0, X_SIZE, Y_SIZE, 256, 256);

        // This is checked on every background draw, so the overlay follows the contents of slot 0.
        if (menu.getSlot(0).hasItem()) {
            GuiDraw.blit(graphics, TEXTURE, x + 29, y + 16, 176, 0, 54, 54, 256, 256);
        }
    }
}
