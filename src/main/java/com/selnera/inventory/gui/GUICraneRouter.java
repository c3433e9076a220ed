/*
 * Client screen for the router menu. It draws a tall 176-by-222 panel with labels and maps six
 * buttons in a column at x 8 to cycle packets carrying a row index from 0 to 5. Every button runs
 * the same steps: check the menu's tile, play the click sound, send the container id with the
 * index, and report the click as handled. Routing modes are not stored here; the screen only
 * reports which row was clicked.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCraneRouter;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CraneRouterCycleLayout;
import com.selnera.tileentity.network.TileEntityCraneRouter;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The conveyor router: the five filter patterns of each side, and left of each row the button cycling that side's routing mode. */
public class GUICraneRouter extends CompatContainerScreen<ContainerCraneRouter> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_crane_router.png");

    public GUICraneRouter(ContainerCraneRouter menu, Inventory playerInventory, Component title) {
        // At 222 high, the inventory label lands at y 128.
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
        // Rows start at y 17 and step down by 18, and the index rises by one per row: 17, 35, 53,
        // 71, 89 and 107 give indexes 0 to 5. For example, a click 40 pixels below topPos falls in
        // the row at 35 and sends index 1.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 17, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            // With no tile the click returns false at once, even though it is on a button, so no
            // sound plays and no packet goes out. Every later row repeats this check.
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 0));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 35, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 53, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 2));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 71, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 3));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 89, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 4));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 107, 16, 16)) {
            TileEntityCraneRouter tile = menu.getTile();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CraneRouterCycleLayout.encode(menu.containerId, 5));
            return true;
        }
        // The buttons are 16 high but spaced 18 apart, so a click in the strip between two rows
        // matches none of them and ends here.
        return false;
    }
}
