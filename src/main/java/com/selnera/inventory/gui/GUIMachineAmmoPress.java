/*
 * Draws a 176 by 200 panel and turns a 3 by 4 grid of 18 pixel cells into buttons that pick a
 * recipe index. A click plays the click sound and sends the cell's index with the container id.
 * The screen stores no selection and draws no highlight.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineAmmoPress;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.AmmoPressRecipeLayout;
import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The ammo press: the recipe list (a click on one of the twelve selects it) and the ingredient grid. */
public class GUIMachineAmmoPress extends CompatContainerScreen<ContainerMachineAmmoPress> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_ammo_press.png");

    public GUIMachineAmmoPress(ContainerMachineAmmoPress menu, Inventory playerInventory, Component title) {
        // The height of 200 puts the inventory label at y 106.
        super(menu, playerInventory, title, 176, 200);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The texture region is 176 by 200 from the sheet's corner, inside its 256 by 256 bounds.
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Cells are numbered row by row: columns at x 8, 26 and 44, rows at y 18, 36, 54 and 72,
        // and the index is row times 3 plus column. A click at (30, 40) from the panel corner
        // falls in column 1, row 1 and sends 4.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 18, 18, 18)) {
            GuiUtil.playClickSound();
            // The index is sent as it is, with no lookup of which recipe it names.
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 0));
            return true;
        }
        // Each cell starts 18 pixels after the previous one and is 18 wide, so neighbouring cells
        // touch with no gap.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 18, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 18, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 2));
            return true;
        }
        // The second row holds indices 3 to 5, 18 pixels below the first.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 36, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 3));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 36, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 4));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 36, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 5));
            return true;
        }
        // The third row starts at y 54 with index 6.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 54, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 6));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 54, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 7));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 54, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 8));
            return true;
        }
        // The last row, at y 72, covers indices 9 to 11 and ends at y 90.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 72, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 9));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 72, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 10));
            return true;
        }
        // Index 11 is the highest cell: column 2 of row 3, counting from 0.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 72, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(AmmoPressRecipeLayout.encode(menu.containerId, 11));
            return true;
        }
        // Clicks outside the 54 by 72 grid return false.
        return false;
    }
}
