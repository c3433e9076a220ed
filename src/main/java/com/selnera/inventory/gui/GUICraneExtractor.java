/*
 * Client screen for the ejector menu. It draws a 212-wide panel with its labels and maps two
 * stacked 18-by-18 buttons at x 187 to packets. Each packet carries only the container id, so the
 * screen holds no switch state and leaves the change to the server. Clicks elsewhere are reported
 * as unhandled.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCraneExtractor;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CraneExtractorMaxEjectLayout;
import com.selnera.packet.layout.CraneExtractorWhitelistLayout;
import com.selnera.tileentity.network.TileEntityCraneExtractor;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The conveyor ejector: its filter patterns, buffer and upgrades, and the whitelist and maximum-eject switches. */
public class GUICraneExtractor extends CompatContainerScreen<ContainerCraneExtractor> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_crane_ejector.png");

    public GUICraneExtractor(ContainerCraneExtractor menu, Inventory playerInventory, Component title) {
        // This panel is wider than the 176 used by the other screens, which moves the title centre
        // to x 106. The inventory label stays at x 8, and at y 91 because the height is 185.
        super(menu, playerInventory, title, 212, 185);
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
        // The upper button at y 34 sends the whitelist packet. The lower one at y 52 sits directly
        // below it, since both are 18 high, and sends the maximum-eject packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 187, topPos + 34, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneExtractorWhitelistLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 187, topPos + 52, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneExtractorMaxEjectLayout.encode(menu.containerId));
            return true;
        }
        // A click on neither button returns false.
        return false;
    }
}
