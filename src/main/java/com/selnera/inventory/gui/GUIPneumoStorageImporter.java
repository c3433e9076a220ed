/*
 * Renders the pneumatic importer screen as a static 176x185 texture with a centered title and the
 * player inventory label, and draws no live machine state.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPneumoStorageImporter;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIPneumoStorageImporter extends PneumaticScreenBase<ContainerPneumoStorageImporter> {
    
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_pneumatic_importer.png");

    public GUIPneumoStorageImporter(ContainerPneumoStorageImporter menu, Inventory inventory, Component title) {
        // Passes the 176x185 image size that both the background blit and the label positions are
        // derived from.
        super(menu, inventory, title, 176, 185);
    }
    
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
    
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 5, 0xFF404040, false);
        // Sits 2 px into the 96 px player inventory strip at the bottom, so y is 91 for this 185
        // px height.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }
}
