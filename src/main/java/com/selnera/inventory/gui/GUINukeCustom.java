/*
 * Draws the custom nuke's screen from one texture. When the pointer is over the readout strip, it
 * lists the block entity's seven stage values as a tooltip. The values are read from the client's
 * copy of the block entity on every frame.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukeCustom;
import com.selnera.tileentity.bomb.TileEntityNukeCustom;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The custom nuke: its 27 part slots and, over the readout, the strength of each stage. */
public class GUINukeCustom extends CompatContainerScreen<ContainerNukeCustom> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/customnuke.png");

    public GUINukeCustom(ContainerNukeCustom menu, Inventory playerInventory, Component title) {
        // The screen is 176 by 222, which puts the inventory label at y 128.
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
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityNukeCustom tile = menu.getCustom();
        // With no block entity bound there is nothing to read, so no tooltip is drawn.
        if (tile == null) return;
        // The strip spans x 8 to 167 and y 90 to 107. Each tooltip line joins a label with the
        // field's current value, such as "TNT: " followed by tnt.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 90, 160, 18)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.lines("TNT: " + tile.tnt, "Nuclear: " + tile.nuke, "Thermonuclear: " + tile.hydro, "Antimatter: " + tile.amat, "Salted: " + tile.dirty, "Schrabidium: " + tile.schrab, "Euphemium: " + tile.euph), mouseX, mouseY);
        }
    }
}
