/*
 * Client screen for the crucible menu. It draws a 176-by-214 panel with its labels. While the
 * pointer is over one 36-by-16 area, it shows the block entity's heat value followed by TU. The
 * value is read from the tile field each time the tooltip is drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCrucible;
import com.selnera.tileentity.machine.TileEntityCrucible;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The crucible: the heat and progress bars and its recipe template. */
public class GUICrucible extends CompatContainerScreen<ContainerCrucible> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_crucible.png");

    public GUICrucible(ContainerCrucible menu, Inventory playerInventory, Component title) {
        // At 214 high, the inventory label sits at y 120.
        super(menu, playerInventory, title, 176, 214);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCrucible tile = menu.blockEntity();
        // Unlike the other tooltips in these screens, this one reads the tile directly, without an
        // instanceof test. It builds a single line by string concatenation, so a heat of 1500
        // shows as "1500 TU".
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 125, topPos + 81, 36, 16)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.lines(tile.heat + " TU"), mouseX, mouseY);
        }
    }
}
