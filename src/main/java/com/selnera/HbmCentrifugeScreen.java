/*
 * Container screen for the centrifuge menu. It draws a 182x189 background from one 256x256 sheet,
 * then overlays a power bar and four progress columns sized from the menu's power and progress
 * values, and finally the two labels.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmCentrifugeScreen extends AbstractContainerScreen<HbmCentrifugeMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_centrifuge.png");

    public HbmCentrifugeScreen(HbmCentrifugeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        imageWidth = 182;
        imageHeight = 189;
        // Puts the inventory label below the taller machine area.
        inventoryLabelY = 95;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0.0F, 0.0F, 182, 189, 256, 256);
        // A power of 100000 fills all 37 pixels; for example, 50000 gives 50000*37/100000 = 18.
        // The clamp keeps negative or larger values within the bar.
        int powerHeight = Math.clamp(menu.power() * 37 / 100_000, 0, 37);
        // The bar grows upward from y 55, taking the bottom rows of the sprite.
        if (powerHeight > 0) graphics.blit(TEXTURE, leftPos + 8, topPos + 55 - powerHeight, 182.0F, 37 - powerHeight, 16, powerHeight, 256, 256);
        // A progress of 200 maps to the full 145 pixels; 100 gives 72.
        int progressWidth = Math.clamp(menu.progress() * 145 / 200, 0, 145);
        // Pixels fill the columns in order, up to 36 each. For example, 72 fills the first two
        // columns and leaves the other two empty.
        for (int index = 0; index < 4 && progressWidth > 0; index++) {
            int segment = Math.min(progressWidth, 36);
            graphics.blit(TEXTURE, leftPos + 72 + index * 20, topPos + 57 - segment, 182.0F, 73 - segment, 12, segment, 256, 256);
            progressWidth -= segment;
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The title is centered on x 109, not on the image's midpoint.
        graphics.drawString(font, title, 109 - font.width(title) / 2, 6, 0xFFFFFFFF, false);
        graphics.drawString(font, playerInventoryTitle, 11, 95, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
