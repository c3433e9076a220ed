/*
 * Draws the pneumatic tube's screen and maps five 18-pixel buttons to five packets. Each packet
 * holds only the container id, so the new settings are not chosen here. Every button first checks
 * that the container has a tube, so with no tube no sound is played and no packet is sent. The
 * buttons sit in a two-column grid at x 134 and 152 with rows at y 17, 35 and 53, and the cell at
 * 152, 35 has no button.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPneumoTube;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PneumoTubePressureLayout;
import com.selnera.packet.layout.PneumoTubeReceiveOrderLayout;
import com.selnera.packet.layout.PneumoTubeRedstoneLayout;
import com.selnera.packet.layout.PneumoTubeSendOrderLayout;
import com.selnera.packet.layout.PneumoTubeWhitelistLayout;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The pneumatic tube: its filter patterns, and the switches for the pressure, the whitelist, the redstone gate and the send and receive orders. */
public class GUIPneumoTube extends CompatContainerScreen<ContainerPneumoTube> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_pneumatic_tube.png");

    public GUIPneumoTube(ContainerPneumoTube menu, Inventory playerInventory, Component title) {
        // Same 185-pixel height as the exporter, so the inventory label also sits at 91.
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
        // The top-left button, at 134, 17, sends the pressure packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 17, 18, 18)) {
            TileEntityPneumoTube tile = menu.tube();
            // With no tube attached the click is left unhandled.
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoTubePressureLayout.encode(menu.containerId));
            return true;
        }
        // The top-right button, at 152, 17, sends the whitelist packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 17, 18, 18)) {
            TileEntityPneumoTube tile = menu.tube();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoTubeWhitelistLayout.encode(menu.containerId));
            return true;
        }
        // The middle-left button, at 134, 35, sends the redstone packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 35, 18, 18)) {
            TileEntityPneumoTube tile = menu.tube();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoTubeRedstoneLayout.encode(menu.containerId));
            return true;
        }
        // The bottom-left button, at 134, 53, sends the send-order packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 53, 18, 18)) {
            TileEntityPneumoTube tile = menu.tube();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoTubeSendOrderLayout.encode(menu.containerId));
            return true;
        }
        // The bottom-right button, at 152, 53, sends the receive-order packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 53, 18, 18)) {
            TileEntityPneumoTube tile = menu.tube();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(PneumoTubeReceiveOrderLayout.encode(menu.containerId));
            return true;
        }
        // Clicks on no button, including the empty cell at 152, 35, are left unhandled.
        return false;
    }
}
