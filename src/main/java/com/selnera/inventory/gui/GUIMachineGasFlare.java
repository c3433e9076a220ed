/*
 * Draws the flare stack screen on a 176 by 203 panel, shows tooltips for the first tank and the
 * power bar, and sends one of two packets when the valve button or the burn-mode button is
 * clicked. Both packets carry only the container id, so the client computes no new setting. The
 * block entity is read from the menu on each tooltip check.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineGasFlare;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.GasFlareBurnModeLayout;
import com.selnera.packet.layout.GasFlareValveLayout;
import com.selnera.tileentity.machine.oil.TileEntityMachineGasFlare;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The flare stack: fuel tank, power bar, and the valve and burn mode switches. */
public class GUIMachineGasFlare extends CompatContainerScreen<ContainerMachineGasFlare> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_flare_stack.png");

    public GUIMachineGasFlare(ContainerMachineGasFlare menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 203);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With imageHeight 203, the inventory label is drawn at y 109.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineGasFlare tile = menu.blockEntity();
        // The tank hover area is at offset (35, 69), 16 by 52. The length guard must come before
        // [0], so a flare with no tanks shows nothing instead of indexing an empty array.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 35, topPos + 69, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // The power bar hover area is at offset (143, 69), the same size and on the same row as
        // the tank.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 143, topPos + 69, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The valve and burn-mode buttons share x offset 79 and are stacked at y 71 and 89. They
        // are 18 apart, equal to their height, so they touch, and the valve check runs first.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 79, topPos + 71, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(GasFlareValveLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 79, topPos + 89, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(GasFlareBurnModeLayout.encode(menu.containerId));
            return true;
        }
        // Clicks elsewhere are reported as not handled.
        return false;
    }
}
