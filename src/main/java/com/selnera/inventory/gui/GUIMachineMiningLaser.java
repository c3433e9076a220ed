/*
 * Draws the mining laser panel, shows a power tooltip over the bar at its left, and turns a click
 * on the switch beside that bar into a toggle packet to the server. The screen changes no laser
 * state itself. The packet carries only the menu's container id, so the receiver has to find the
 * laser from that id. The power shown comes from the block entity each time the tooltip hook runs.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerMachineMiningLaser;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MiningLaserToggleLayout;
import com.selnera.tileentity.machine.TileEntityMachineMiningLaser;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The mining laser: power bar and the on/off switch. */
public class GUIMachineMiningLaser extends CompatContainerScreen<ContainerMachineMiningLaser> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_laser_miner.png");

    public GUIMachineMiningLaser(ContainerMachineMiningLaser menu, Inventory playerInventory, Component title) {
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
        // No null check is needed here, because instanceof is false for null and a missing laser
        // then shows no tooltip.
        TileEntityMachineMiningLaser tile = menu.blockEntity();
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The switch is an 18 by 18 box at 26, 18 on the panel, just right of the 16 wide power
        // bar at column 8.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 18, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MiningLaserToggleLayout.encode(menu.containerId));
            // Returning true claims the click. Any click outside the box returns false, and
            // nothing is sent.
            return true;
        }
        return false;
    }
}
