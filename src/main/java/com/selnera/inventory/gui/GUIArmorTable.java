/*
 * Draws the armor table's 220 by 222 panel as a single texture and places the two labels on it. It
 * has no tooltips and no click handling of its own.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerArmorTable;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The armor modification table: the armor, its nine mod sockets around it, and the worn armor beside the player inventory. */
public class GUIArmorTable extends CompatContainerScreen<ContainerArmorTable> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_armor_modifier.png");

    public GUIArmorTable(ContainerArmorTable menu, Inventory playerInventory, Component title) {
        // At 220 pixels, the panel is wider than the 176 used by the other screens here.
        super(menu, playerInventory, title, 220, 222);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centred across the full 220-pixel width.
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // Starts at x 30, not 8, so the inventory label shifts right with the wider panel.
        GuiDraw.text(graphics, font, playerInventoryTitle, 30, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
}
