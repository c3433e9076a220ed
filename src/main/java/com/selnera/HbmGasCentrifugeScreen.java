/*
 * Draws the gas centrifuge menu: a 206×204 background, a power gauge that fills from the bottom
 * and a progress arrow that grows to the right, both scaled from values the menu provides.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmGasCentrifugeScreen extends AbstractContainerScreen<HbmGasCentrifugeMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_centrifuge_gas.png");

    public HbmGasCentrifugeScreen(HbmGasCentrifugeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 206;
        imageHeight = 204;
        // Places the inventory label 94 pixels above the bottom edge, at y 110.
        inventoryLabelY = imageHeight - 94;
    }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // The gauge is 52 pixels tall: 50000 of 100000 HE gives 26 pixels, drawn upward from y 69
        // using the lower part of the sprite at u 206.
        int powerHeight = Math.clamp(menu.power() * 52 / HbmGasCentrifugeBlockEntity.CAPACITY, 0, 52);
        if (powerHeight > 0) {
            graphics.blit(TEXTURE, leftPos + 182, topPos + 69 - powerHeight, 206, 52 - powerHeight, 16, powerHeight, 256, 256);
        }
        // The arrow is 36 pixels wide: progress 100 of 200 gives 18 pixels.
        int progressWidth = Math.clamp(menu.progress() * 36 / menu.processTime(), 0, 36);
        if (progressWidth > 0) {
            graphics.blit(TEXTURE, leftPos + 70, topPos + 35, 206, 52, progressWidth, 13, 256, 256);
        }
    }

    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // x 103 is half of imageWidth, which centres the title.
        graphics.drawString(font, title, 103 - font.width(title) / 2, 6, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF404040, false);
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
