/*
 * Draws the turret's 176x222 container screen, shows a power tooltip over its bar, and sends a
 * button index from 0 to 4 to the server when one of five boxes is clicked. The five 18x18 boxes
 * sit in a row at y 99, from x 8 to x 80 in steps of 18, and box k sends a TurretButtonLayout
 * packet with index k and the menu's containerId. The screen holds no on/off or target state
 * itself; it only sends indices.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerTurretBase;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.TurretButtonLayout;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The turret: power bar, and the buttons switching it on and off and its targets (players, passive mobs, hostile mobs, machines). */
public class GUITurretBase extends CompatContainerScreen<ContainerTurretBase> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_turret_base.png");

    public GUITurretBase(ContainerTurretBase menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With a height of 222 the label sits at y 222 - 96 + 2 = 128.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityTurretBaseNT tile = menu.blockEntity();
        // The power bar's box is 16x52 at (152, 45), and the tooltip shows only when the tile
        // implements the energy interface.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 45, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // For example, a click at panel (30, 105) lies in the second box, x 26 to 44 and y 99 to
        // 117, and sends index 1.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 99, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(TurretButtonLayout.encode(menu.containerId, 0));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 99, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(TurretButtonLayout.encode(menu.containerId, 1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 99, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(TurretButtonLayout.encode(menu.containerId, 2));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 99, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(TurretButtonLayout.encode(menu.containerId, 3));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 80, topPos + 99, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(TurretButtonLayout.encode(menu.containerId, 4));
            return true;
        }
        return false;
    }
}
