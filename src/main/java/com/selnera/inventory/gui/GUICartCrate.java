/*
 * Draws a crate screen whose size, texture and label colours all come from the crate type that the
 * menu reports. The type is read once and kept for the background and label passes.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuCrate;
import com.selnera.tileentity.machine.storage.CrateType;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GUICartCrate extends CompatContainerScreen<MenuCrate> {

    private final CrateType type;

    public GUICartCrate(MenuCrate menu, Inventory playerInv, Component title) {
        // The size has to go to super before any field can be assigned, so it is read straight
        // from the menu here.
        super(menu, playerInv, title, menu.getCrateType().guiWidth, menu.getCrateType().guiHeight);
        this.type = menu.getCrateType();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, type.texture, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The type's colours are treated as RGB, and OR-ing in 0xFF000000 makes the text fully
        // opaque.
        GuiDraw.text(graphics, font, title, (imageWidth - font.width(title)) / 2, titleLabelY, 0xFF000000 | type.titleColor, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, type.inventoryLabelX, imageHeight - 96 + 2, 0xFF000000 | type.inventoryLabelColor, false);
    }
}
