/*
 * Draws the gas turbine panel and shows tooltips for up to four tanks and a narrow power bar. Two
 * buttons each send a settings packet built from the turbine's current client-side values. The
 * screen never changes the block entity itself, because every change goes to the server by
 * container id. The values sent are the reverse of what the screen reads at click time, so a
 * repeated click sends the opposite value.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineTurbineGas;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.TurbineGasSettingsLayout;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The gas turbine: the fuel, lubricant, water and steam tanks, power bar, and the start and stop and automatic mode switches. */
public class GUIMachineTurbineGas extends CompatContainerScreen<ContainerMachineTurbineGas> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/generators/gui_turbinegas.png");

    public GUIMachineTurbineGas(ContainerMachineTurbineGas menu, Inventory playerInventory, Component title) {
        // At 240 tall this is the tallest panel here, and the inventory label sits at 240 minus 96
        // plus 2, which is y 146.
        super(menu, playerInventory, title, 176, 240);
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
        TileEntityMachineTurbineGas tile = menu.blockEntity();
        // Tanks 0 to 3 sit at columns 8, 26, 134 and 152, each 16 by 52. Every index is guarded by
        // the tank count, so a turbine with fewer tanks just shows fewer tooltips.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 26, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 2 && GuiUtil.hover(mouseX, mouseY, leftPos + 134, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[2]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 3 && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[3]), mouseX, mouseY);
        }
        // The power bar box is only 8 wide, at column 44, next to the second tank.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 44, topPos + 18, 8, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The first button is the 18 by 18 box at 62, 72. The second is directly to its right at
        // 80.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 72, 18, 18)) {
            GuiUtil.playClickSound();
            // The last value sent is 0 when the client copy of state is -1, and -1 otherwise;
            // state 1 sends -1, and state -1 sends 0. The flags and zero before it are passed as
            // they stand. The block entity is read directly here, so the menu must hold one.
            PacketWire.sendToServer(TurbineGasSettingsLayout.encode(menu.containerId, false, 0, false, false, true, menu.blockEntity().state == -1 ? 0 : -1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 80, topPos + 72, 18, 18)) {
            GuiUtil.playClickSound();
            // Sends the third flag true with the inverse of the current autoMode, so auto on sends
            // false. The trailing false and 0 are left as they stand.
            PacketWire.sendToServer(TurbineGasSettingsLayout.encode(menu.containerId, false, 0, true, !menu.blockEntity().autoMode, false, 0));
            return true;
        }
        return false;
    }
}
