/*
 * Draws a 176 by 236 panel from one texture and turns one 52 by 18 area into a button. A click
 * there plays the click sound and sends a release request that carries only the container id and
 * no other data. The screen adds no tooltips.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerLaunchPadRusted;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RustLaunchPadReleaseLayout;
import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The rusted launch pad: the missile, codes and designator slots, and the release button. */
public class GUILaunchPadRusted extends CompatContainerScreen<ContainerLaunchPadRusted> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_launch_pad_rusted.png");

    public GUILaunchPadRusted(ContainerLaunchPadRusted menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 236);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With an image height of 236, the inventory label is drawn at y 142.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The button area runs from x 116 to 168 and from y 18 to 36, measured from the panel
        // corner.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 116, topPos + 18, 52, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(RustLaunchPadReleaseLayout.encode(menu.containerId));
            return true;
        }
        // Other clicks return false without being handled here.
        return false;
    }
}
