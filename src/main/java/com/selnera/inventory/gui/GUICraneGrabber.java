/*
 * Client screen for the grabber menu. It draws a 176-by-185 panel with its labels and turns a
 * click on one 18-by-18 button into a whitelist packet. Before sending, it asks the menu for its
 * tile and does nothing when there is none.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCraneGrabber;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CraneGrabberWhitelistLayout;
import com.selnera.tileentity.network.TileEntityCraneGrabber;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The conveyor grabber: its filter patterns and upgrades, and the whitelist switch. */
public class GUICraneGrabber extends CompatContainerScreen<ContainerCraneGrabber> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_crane_grabber.png");

    public GUICraneGrabber(ContainerCraneGrabber menu, Inventory playerInventory, Component title) {
        // At 185 high, imageHeight - 96 + 2 puts the inventory label at y 91.
        super(menu, playerInventory, title, 176, 185);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Copies the top-left 176 by 185 of the 256-square sheet to the panel's screen position.
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 97, topPos + 34, 18, 18)) {
            // The tile is only tested for null. When it is null the click returns false, with no
            // sound and no packet.
            TileEntityCraneGrabber tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneGrabberWhitelistLayout.encode(menu.containerId));
            return true;
        }
        return false;
    }
}
