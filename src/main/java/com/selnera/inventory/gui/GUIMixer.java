/*
 * Draws the mixer's screen from one texture, gives tooltips for the power box and up to three tank
 * boxes, and sends a recipe-cycle packet when the strip at the top is clicked. Each frame the
 * tooltip checks run in order, each testing the pointer against its own box offset from leftPos
 * and topPos.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMixer;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MixerCycleLayout;
import com.selnera.tileentity.machine.TileEntityMachineMixer;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The mixer: power bar, the two input tanks and the output tank, and the button cycling the recipe. */
public class GUIMixer extends CompatContainerScreen<ContainerMixer> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_mixer.png");

    public GUIMixer(ContainerMixer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With the 204 px height, the inventory label lands at y 110.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineMixer tile = menu.blockEntity();
        // The power box covers x 23 to 38 and y 23 to 74, left of the tanks.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 23, topPos + 23, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // The length check keeps the index inside the tank array, so a machine that reports fewer
        // tanks just shows fewer tooltips; tank 0 uses the box at x 43.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 43, topPos + 23, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // Tank 1's box sits right beside it at x 61.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 61, topPos + 23, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
        // Tank 2's box is at x 117, set apart from the first two.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 2 && GuiUtil.hover(mouseX, mouseY, leftPos + 117, topPos + 23, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[2]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The 52 by 12 strip at (62, 4) lies on the title row. The payload carries only the
        // container id, so the client sends no recipe choice of its own.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 4, 52, 12)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MixerCycleLayout.encode(menu.containerId));
            return true;
        }
        return false;
    }
}
