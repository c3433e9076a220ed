/*
 * Draws the exporter's screen and turns three buttons into requests to the server. The background
 * is a fixed texture. Each button sends a packet holding only the container id, so the client
 * works out no new value. The menu's tile is checked before any packet, so with no tile attached
 * no sound is played and nothing is sent.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPneumoStorageExporter;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PneumoExporterContinuousLayout;
import com.selnera.packet.layout.PneumoExporterRequestLayout;
import com.selnera.packet.layout.PneumoExporterRorLayout;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageExporter;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The pneumatic storage exporter: the request patterns, the buffer, and the switches for the request mode, continuous requests and the redstone-over-radio mode. */
public class GUIPneumoStorageExporter extends CompatContainerScreen<ContainerPneumoStorageExporter> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_pneumatic_exporter.png");

    public GUIPneumoStorageExporter(ContainerPneumoStorageExporter menu, Inventory playerInventory, Component title) {
        // The panel is 185 tall, so the inventory label sits at 91.
        super(menu, playerInventory, title, 176, 185);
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
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The buttons are 18-pixel squares stacked in column 152 at y 17, 35 and 53. The top one
        // sends the request packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 17, 18, 18)) {
            TileEntityPneumoStorageExporter tile = menu.tile();
            // With no tile attached the click is left unhandled.
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoExporterRequestLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 35, 18, 18)) {
            TileEntityPneumoStorageExporter tile = menu.tile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            // The middle button sends the continuous-request packet.
            PacketWire.sendToServer(PneumoExporterContinuousLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 53, 18, 18)) {
            TileEntityPneumoStorageExporter tile = menu.tile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            // The bottom button sends the redstone-over-radio packet.
            PacketWire.sendToServer(PneumoExporterRorLayout.encode(menu.containerId));
            return true;
        }
        // Clicks outside the three buttons are left unhandled.
        return false;
    }
}
