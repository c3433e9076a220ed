/*
 * Draws the ZIRNOX reactor's 212 by 240 panel, shows tooltips for three fluid gauges and sends the
 * on/off and vent commands to the server. Each command carries nothing but the menu's container
 * id. The whole panel is copied from a 256 by 256 texture sheet, so both dimensions must stay
 * within 256.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerReactorZirnox;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ZirnoxToggleLayout;
import com.selnera.packet.layout.ZirnoxVentLayout;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The ZIRNOX reactor: the steam, CO2 and water tanks, and the on/off and vent switches. */
public class GUIReactorZirnox extends CompatContainerScreen<ContainerReactorZirnox> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/reactors/gui_zirnox.png");

    public GUIReactorZirnox(ContainerReactorZirnox menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 212, 240);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centring uses the 212-pixel width: a title 60 pixels wide starts at 106 - 30 = 76.
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityReactorZirnox tile = menu.blockEntity();
        // Tank 0 has the tall 16 by 52 gauge at x 160; tanks 1 and 2 share a lower row at y 108
        // with shorter 16 by 34 gauges at x 178 and 196.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 160, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 178, topPos + 108, 16, 34)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 2 && GuiUtil.hover(mouseX, mouseY, leftPos + 196, topPos + 108, 16, 34)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[2]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The on/off button at x 144 and the vent button at x 162 are adjacent 18-pixel squares on
        // row y 90.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 144, topPos + 90, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ZirnoxToggleLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 162, topPos + 90, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ZirnoxVentLayout.encode(menu.containerId));
            return true;
        }
        // Clicks elsewhere are left unconsumed.
        return false;
    }
}
