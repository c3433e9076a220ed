/*
 * Container screen for a crate whose size, background texture, label colors and inventory label
 * position all come from the menu's CrateType, which is read once when the screen is built.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCrate;
import com.selnera.tileentity.machine.storage.CrateType;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GUICrate extends CompatContainerScreen<ContainerCrate> {

    private final CrateType type;

    public GUICrate(ContainerCrate menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, menu.getCrateType().guiWidth, menu.getCrateType().guiHeight);
        this.type = menu.getCrateType();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Draws the whole image area from the top-left corner of the crate texture, which is
        // treated as a 256 by 256 sheet.
        GuiDraw.blit(g, type.texture, leftPos, topPos, 0f, 0f, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // The title is centered by halving the leftover width. ORing with 0xFF000000 forces full
        // alpha, so a type color given as plain RGB still draws opaque.
        GuiDraw.text(g, this.font, title, (imageWidth - font.width(title)) / 2, this.titleLabelY, 0xFF000000 | type.titleColor, false);
        // The inventory label sits 94 pixels above the bottom of the image, so an image height of
        // 166 puts it at y 72.
        GuiDraw.text(g, this.font, playerInventoryTitle, type.inventoryLabelX, imageHeight - 96 + 2, 0xFF000000 | type.inventoryLabelColor, false);
    }
}
