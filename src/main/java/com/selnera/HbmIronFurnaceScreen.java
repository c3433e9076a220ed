/*
 * Draws the furnace's container screen: a background panel, a progress bar, a fuel bar, a flame
 * icon while fuel burns, and labels, all read from the menu's synced values.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmIronFurnaceScreen extends AbstractContainerScreen<HbmIronFurnaceMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_furnace_iron.png");

    public HbmIronFurnaceScreen(HbmIronFurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 72;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0.0F, 0.0F, 176, 166, 256, 256);

        // Progress is scaled to a 70-pixel bar with 160 as full, so progress 80 gives 80*70/160 =
        // 35 pixels.
        int progressWidth = Math.clamp(menu.progress() * 70 / 160, 0, 70);
        if (progressWidth > 0) {
            graphics.blit(TEXTURE, leftPos + 53, topPos + 36, 176.0F, 18.0F, progressWidth, 5, 256, 256);
        }

        // A zero maxBurn is checked before dividing. Otherwise burn 50 of 200 gives 3500/200 = 17
        // pixels, after integer division.
        int burnWidth = menu.maxBurn() == 0 ? 0 : Math.clamp(menu.burn() * 70 / menu.maxBurn(), 0, 70);
        if (burnWidth > 0) {
            graphics.blit(TEXTURE, leftPos + 53, topPos + 45, 176.0F, 23.0F, burnWidth, 5, 256, 256);
        }

        // The flame icon appears whenever any fuel is burning, whatever the bar width.
        if (menu.burn() > 0) {
            graphics.blit(TEXTURE, leftPos + 70, topPos + 16, 176.0F, 0.0F, 18, 18, 256, 256);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The title is centred on x = 88, the middle of the 176-pixel panel.
        graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 4210752, false);
        graphics.drawString(font, playerInventoryTitle, 8, 72, 4210752, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render, so they sit on top of the slots and background.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
