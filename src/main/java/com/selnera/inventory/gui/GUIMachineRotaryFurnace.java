/*
 * Draws the rotary furnace panel and shows tooltips for up to three tanks, all in a row at y 36.
 * The furnace is fetched through the menu, and the tooltip hook does nothing when the menu has
 * none. The label and background hooks use only the panel size and origin.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineRotaryFurnace;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The rotary furnace: its input, steam and output tanks. */
public class GUIMachineRotaryFurnace extends CompatContainerScreen<ContainerMachineRotaryFurnace> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_rotary_furnace.png");

    public GUIMachineRotaryFurnace(ContainerMachineRotaryFurnace menu, Inventory playerInventory, Component title) {
        // A height of 186 puts the inventory label at 186 minus 96 plus 2, which is y 92.
        super(menu, playerInventory, title, 176, 186);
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
        TileEntityMachineRotaryFurnace tile = menu.getFurnace();
        // With no furnace, every tooltip is skipped.
        if (tile == null) return;
        // Tanks 0, 1 and 2 sit at columns 8, 26 and 134. A furnace reporting two tanks shows
        // tooltips only at 8 and 26, because each index is checked against the count first.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 26, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 2 && GuiUtil.hover(mouseX, mouseY, leftPos + 134, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[2]), mouseX, mouseY);
        }
    }
}
