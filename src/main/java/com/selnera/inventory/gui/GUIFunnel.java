/*
 * Shows a funnel's container screen with a 10-by-10 mode indicator and sends a mode-button click
 * to the server-side menu. Drawing reads only the funnel's mode; the click goes through the game
 * mode, and the menu handles it on the server.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerFunnel;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class GUIFunnel extends CompatContainerScreen<ContainerFunnel> {
   private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_funnel.png");

    public GUIFunnel(ContainerFunnel menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 168);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        if (this.menu.getFunnel() != null) {
            // Mode icons are stacked vertically at u 176, 10 pixels apart, so the v offset is mode
            // times 10; mode 2 reads from v 20.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 159, topPos + 73, 176, this.menu.getFunnel().mode * 10, 10, 10, 256, 256);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, this.font, this.title, (imageWidth / 2) - (this.font.width(this.title) / 2), 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, (imageHeight - 96) + 2, 0xFF404040, false);
    }

    // mode button: sends button id 0 to the server-side menu
    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The click target is the same 10-by-10 square as the indicator.
        if (this.isHovering(159, 73, 10, 10, event.x(), event.y())) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
                return true;
            }
        }
        // Clicks elsewhere, or clicks made without a game mode, go to the parent so slot handling
        // still works.
        return super.mouseClicked(event, doubleClick);
    }
}
