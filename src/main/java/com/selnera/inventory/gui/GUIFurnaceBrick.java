/*
 * Draws a brick furnace's screen: white titles, then a flame gauge and a progress arrow that
 * appear only while the furnace is burning. Both gauges are scaled from fields the menu's furnace
 * exposes; a null furnace or a burn time of 0 leaves just the background.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerFurnaceBrick;
import com.selnera.tileentity.machine.TileEntityFurnaceBrick;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIFurnaceBrick extends CompatContainerScreen<ContainerFurnaceBrick> {
   private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_furnace_brick.png");

    public GUIFurnaceBrick(ContainerFurnaceBrick menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // OR-ing opaque alpha with 16777215 gives opaque white.
        GuiDraw.text(graphics, this.font, this.title, (this.imageWidth / 2) - (this.font.width(this.title) / 2), 6, 0xFF000000 | 16777215, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, (this.imageHeight - 96) + 2, 0xFF000000 | 16777215, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
        TileEntityFurnaceBrick furnace = this.menu.getFurnace();

        if (furnace != null && furnace.burnTime > 0) {
            // The flame is 0 to 13 pixels tall, and the divisor is clamped to 1 to avoid dividing
            // by zero. With burnTime 100 and maxBurnTime 200, burn is 6, so a 7-pixel slice from v
            // 6 is drawn at panel y 60.
            int burn = furnace.burnTime * 13 / Math.max(furnace.maxBurnTime, 1);
            GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 54 + 12 - burn, 176, 12 - burn, 14, burn + 1, 256, 256);

            // Progress uses a fixed 200-tick scale over a 24-pixel arrow, and the width gets one
            // extra pixel; progress 100 gives 12 plus 1.
            int progress = furnace.progress * 24 / 200;
            GuiDraw.blit(graphics, TEXTURE, leftPos + 85, topPos + 34, 176, 14, progress + 1, 16, 256, 256);
            return;
        }
    }
}
