/*
 * Client screen for the chemical plant menu: it draws the 176 by 256 background, then an energy
 * bar, a progress arrow and two tank columns scaled from the menu's synced getters, and puts
 * labels and tooltips on top.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmChemicalPlantScreen extends AbstractContainerScreen<HbmChemicalPlantMenu> {
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_chemplant.png");

    public HbmChemicalPlantScreen(HbmChemicalPlantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 256;
        inventoryLabelY = 162;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, 176, 256, 256, 256);

        // Energy fills 61 pixels at 100000 and grows upward from y 79, using the matching bottom
        // part of the sprite; 50000 gives 30 pixels.
        int energyHeight = Math.clamp(menu.power() * 61 / 100000, 0, 61);
        if (energyHeight > 0) {
            graphics.blit(TEXTURE, leftPos + 152, topPos + 79 - energyHeight,
                176, 61 - energyHeight, 16, energyHeight, 256, 256);
        }

        // Progress is read as a percentage of the 70-pixel arrow, so 50 draws 35 pixels.
        int progressWidth = Math.clamp(menu.progress() * 70 / 100, 0, 70);
        if (progressWidth > 0) {
            graphics.blit(TEXTURE, leftPos + 62, topPos + 126,
                176, 61, progressWidth, 16, 256, 256);
        }

        // Each tank column is 34 pixels tall at 8000 units and rises from y 52; 4000 aromatics
        // fills 17 pixels.
        graphics.fill(leftPos + 8,
            topPos + 52 - menu.aromatics() * 34 / 8000,
            leftPos + 24, topPos + 52, 0xFFB040B0);
        graphics.fill(leftPos + 26,
            topPos + 52 - menu.petroleum() * 34 / 8000,
            leftPos + 42, topPos + 52, 0xFF503020);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The title is centred on x 70 rather than on the full 176-pixel width.
        graphics.drawString(font, title, 70 - font.width(title) / 2, 6, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, 162, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
