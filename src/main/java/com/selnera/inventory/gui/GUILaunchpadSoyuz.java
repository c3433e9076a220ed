/*
 * Draws a 194 by 244 panel with a power tooltip and two buttons stacked at x 152. The upper
 * button, at y 26, flips the cargo setting; the lower one, at y 44, asks for a launch. Both only
 * send a packet with the container id, so what the screen shows changes only when the block entity
 * does.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerLaunchpadSoyuz;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.SoyuzPadCargoLayout;
import com.selnera.packet.layout.SoyuzPadLaunchLayout;
import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The Soyuz launch pad: power bar, and the cargo mode and launch buttons. */
public class GUILaunchpadSoyuz extends CompatContainerScreen<ContainerLaunchpadSoyuz> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_launchpad_soyuz.png");

    public GUILaunchpadSoyuz(ContainerLaunchpadSoyuz menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 194, 244);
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
        TileEntityLaunchpadSoyuz tile = menu.blockEntity();
        // The power bar sits at x 188, to the right of the buttons, which span x 152 to 170.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 188, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 26, 18, 18)) {
            GuiUtil.playClickSound();
            // Sends the opposite of the value the entity holds now: if cargoMode is true, the
            // request asks for false. Two clicks before the entity updates both send the same
            // value.
            PacketWire.sendToServer(SoyuzPadCargoLayout.encode(menu.containerId, !menu.blockEntity().cargoMode));
            return true;
        }
        // The launch area starts exactly 18 below the cargo one, so the two 18-high areas touch
        // with no gap.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 152, topPos + 44, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(SoyuzPadLaunchLayout.encode(menu.containerId));
            return true;
        }
        // No click area was hit, so the click is left unhandled.
        return false;
    }
}
