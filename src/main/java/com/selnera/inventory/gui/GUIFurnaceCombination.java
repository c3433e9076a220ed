/*
 * Draws a 176 by 186 panel from one texture, labels it, and adds a tooltip for the first tank of
 * the menu's block entity. The tooltip text is rebuilt on each call from the tank array, so it
 * shows what the tank holds at that moment rather than a stored copy.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerFurnaceCombination;
import com.selnera.tileentity.machine.TileEntityFurnaceCombination;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The combination oven: its slots and the output tank. */
public class GUIFurnaceCombination extends CompatContainerScreen<ContainerFurnaceCombination> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_furnace_combination.png");

    public GUIFurnaceCombination(ContainerFurnaceCombination menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 186);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With an image height of 186, the inventory label lands at y 92.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The pattern match is false for a null entity or one without the fluid interface, and the
        // length check keeps index 0 in range; only then is the 16 by 52 area at (118, 18) from
        // the panel corner tested.
        TileEntityFurnaceCombination tile = menu.blockEntity();
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 118, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
    }
}
