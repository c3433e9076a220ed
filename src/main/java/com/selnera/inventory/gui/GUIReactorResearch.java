/*
 * Shows the research reactor's panel and, from a column of three buttons, asks the server to move
 * the control rods to a target. Each request carries the menu's container id and a fraction of
 * 0.0, 0.5 or 1.0. A request is sent only while the menu still reports a reactor.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerReactorResearch;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ResearchReactorTargetLayout;
import com.selnera.tileentity.machine.TileEntityReactorResearch;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The research reactor: its fuel rods, and the buttons moving the control rods (all in, halfway, all out). */
public class GUIReactorResearch extends CompatContainerScreen<ContainerReactorResearch> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/reactors/gui_research_reactor.png");

    public GUIReactorResearch(ContainerReactorResearch menu, Inventory playerInventory, Component title) {
        // The panel is 176 by 222, so the inventory label falls at 222 - 94 = 128.
        super(menu, playerInventory, title, 176, 222);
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
        // The buttons are stacked at x 152 and y 18, 36 and 54, each 18 pixels square, so the
        // column spans y 18 to 72.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 18, 18, 18)) {
            TileEntityReactorResearch tile = menu.getReactor();
            // Without a reactor the click is not consumed, and neither the sound nor the packet
            // follows.
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ResearchReactorTargetLayout.encode(menu.containerId, 0.0D));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 36, 18, 18)) {
            TileEntityReactorResearch tile = menu.getReactor();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ResearchReactorTargetLayout.encode(menu.containerId, 0.5D));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 54, 18, 18)) {
            TileEntityReactorResearch tile = menu.getReactor();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            // The bottom button requests 1.0, the top one 0.0 and the middle one 0.5.
            PacketWire.sendToServer(ResearchReactorTargetLayout.encode(menu.containerId, 1.0D));
            return true;
        }
        // A click off all three buttons is left unconsumed.
        return false;
    }
}
