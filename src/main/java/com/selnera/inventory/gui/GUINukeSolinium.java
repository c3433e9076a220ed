package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukeSolinium;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The blue rinse: its igniters, propellant and core, the ready marker, and an info panel. */
public class GUINukeSolinium extends CompatContainerScreen<ContainerNukeSolinium> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/soliniumschematic.png");

    public GUINukeSolinium(ContainerNukeSolinium menu, Inventory playerInventory, Component title) {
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
        // The ready marker, once every part the bomb needs is in.
        if (this.menu.isReady()) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 17, 176, 0, 16, 16, 256, 256);
        // The info panel left of the screen; its tooltip below uses the same box.
        GuiUtil.drawInfoPanel(graphics, leftPos - 16, topPos + 16, 2);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (isHovering(-16, 16, 16, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GUINukeBoy.lines("desc.gui.nukeSolinium.desc"), Optional.empty(), leftPos - 8, topPos + 32);
        }
    }
}
