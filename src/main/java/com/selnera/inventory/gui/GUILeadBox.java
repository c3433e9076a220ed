/*
 * Screen for a lead box container. It only draws a static 176x186 panel and two labels, and reads
 * no machine state.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerLeadBox;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUILeadBox extends CompatContainerScreen<ContainerLeadBox> {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/gui_containment.png");

    /**
     * These sizes feed both the superclass constructor and the background blit, so both must
     * change together.
     */
    private static final int X_SIZE = 176;
    private static final int Y_SIZE = 186;

    public GUILeadBox(ContainerLeadBox menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, X_SIZE, Y_SIZE);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        String name = this.title.getString();
        // 88 is half of X_SIZE, so the title is centred.
        GuiDraw.text(graphics, font, name, 88 - font.width(name) / 2, 6, 0xFF404040, false);
        String inv = Component.translatable("container.inventory").getString();
        // 92 equals 186 - 96 + 2, the usual inventory label offset for this height.
        GuiDraw.text(graphics, font, inv, 8, 92, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, X_SIZE, Y_SIZE, 256, 256);
    }
}
