/*
 * Draws the compressor's panel and reads the menu's block entity for three tooltips: tank 0, tank
 * 1 and the power bar. Five narrow buttons in a row each send a settings packet carrying their own
 * index. Neither tooltips nor buttons keep any state on the screen; what is shown is read from the
 * tile on each frame.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerCompressor;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CompressorSettingLayout;
import com.selnera.tileentity.machine.TileEntityMachineCompressorBase;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The compressor: input and output tanks, power bar, and the five pressure buttons (0 to 4 PU). */
public class GUICompressor extends CompatContainerScreen<ContainerCompressor> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_compressor.png");

    public GUICompressor(ContainerCompressor menu, Inventory playerInventory, Component title) {
        // At 204 pixels tall, the inventory label at imageHeight - 96 + 2 lands at y 110.
        super(menu, playerInventory, title, 176, 204);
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
        TileEntityMachineCompressorBase tile = menu.blockEntity();
        // Tank 0's tooltip sits over the box at (17, 18) and needs at least one tank.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 17, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // Tank 1 needs a length above 1, so a tile with a single tank shows only the first
        // tooltip; its box is at (107, 18).
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 107, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
        // The power bar is the 16 by 52 box at (152, 18).
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The five buttons are 10 pixels wide and start 11 pixels apart at x 43, 54, 65, 76 and
        // 87, leaving a one-pixel gap between them. A click at leftPos + 70 falls in the third box
        // (65 to 74) and sends 2; a click at leftPos + 53 hits no box.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 43, topPos + 46, 10, 14)) {
            GuiUtil.playClickSound();
            // The index sent is the button's position from the left, 0 here.
            PacketWire.sendToServer(CompressorSettingLayout.encode(menu.containerId, 0));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 54, topPos + 46, 10, 14)) {
            GuiUtil.playClickSound();
            // The second box, 54 to 63, sends 1.
            PacketWire.sendToServer(CompressorSettingLayout.encode(menu.containerId, 1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 65, topPos + 46, 10, 14)) {
            GuiUtil.playClickSound();
            // The third box, 65 to 74, sends 2.
            PacketWire.sendToServer(CompressorSettingLayout.encode(menu.containerId, 2));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 76, topPos + 46, 10, 14)) {
            GuiUtil.playClickSound();
            // The fourth box, 76 to 85, sends 3.
            PacketWire.sendToServer(CompressorSettingLayout.encode(menu.containerId, 3));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 87, topPos + 46, 10, 14)) {
            GuiUtil.playClickSound();
            // The fifth box, 87 to 96, sends 4.
            PacketWire.sendToServer(CompressorSettingLayout.encode(menu.containerId, 4));
            return true;
        }
        // Clicks in the gaps or outside the row are left unhandled.
        return false;
    }
}
