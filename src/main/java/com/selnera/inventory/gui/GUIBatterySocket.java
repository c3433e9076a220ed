/*
 * Draws the battery socket's panel, shows the held battery's name in a tooltip, and turns clicks
 * on three buttons into packets. The buttons are stacked in a column at x 133, 18 pixels apart.
 * Each packet carries only the menu's container id, so the mode or priority it moves to is decided
 * by whatever handles the packet.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBatterySocket;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.BatterySocketPriorityLayout;
import com.selnera.packet.layout.BatterySocketRedHighLayout;
import com.selnera.packet.layout.BatterySocketRedLowLayout;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The battery socket: the battery it holds, that battery's charge, and buttons cycling the redstone modes (low and high signal) and the priority. */
public class GUIBatterySocket extends CompatContainerScreen<ContainerBatterySocket> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_battery_socket.png");

    public GUIBatterySocket(ContainerBatterySocket menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 181);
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
        // The 52 by 34 box at (62, 18).
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 62, topPos + 18, 52, 34)) {
            // An empty socket shows a single "-" instead of an item name.
            GuiUtil.tooltip(graphics, font, menu.getBattery().isEmpty() ? GuiUtil.lines("-") : List.of(menu.getBattery().getHoverName()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The top button, at y 16, sends the low-signal redstone layout.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 16, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(BatterySocketRedLowLayout.encode(menu.containerId));
            return true;
        }
        // The middle button, at y 34, sends the high-signal redstone layout.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 34, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(BatterySocketRedHighLayout.encode(menu.containerId));
            return true;
        }
        // The bottom button, at y 52, sends the priority layout.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 52, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(BatterySocketPriorityLayout.encode(menu.containerId));
            return true;
        }
        // A click outside all three buttons is left unhandled.
        return false;
    }
}
