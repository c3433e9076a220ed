/*
 * Client screen for the drone crate menu. It draws a 176-by-166 panel with labels and turns clicks
 * on two 18-by-18 buttons into packets. Neither packet carries anything but the container id, so
 * this screen holds no item-type or sending-mode state.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerDroneCrate;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.DroneCrateItemTypeLayout;
import com.selnera.packet.layout.DroneCrateSendingModeLayout;
import com.selnera.tileentity.network.TileEntityDroneCrate;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The drone crate: its cargo, and the switches for what it carries (items or fluid) and whether it sends or receives. */
public class GUIDroneCrate extends CompatContainerScreen<ContainerDroneCrate> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_drone_crate.png");

    public GUIDroneCrate(ContainerDroneCrate menu, Inventory playerInventory, Component title) {
        // At 166 high, the inventory label sits at y 72.
        super(menu, playerInventory, title, 176, 166);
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
        // Both buttons are at x 152, at y 17 and y 53, 36 pixels apart. The top one sends the
        // item-type packet and the bottom one the sending-mode packet. The first match returns
        // true, so one click sends one packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 17, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(DroneCrateItemTypeLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 53, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(DroneCrateSendingModeLayout.encode(menu.containerId));
            return true;
        }
        // A click on neither button is reported as unhandled.
        return false;
    }
}
