/*
 * Draws the factory GUI from flat filled rectangles instead of a texture: a grey panel, a framed
 * machine area, slot frames lined up with the menu's slot positions and an orange progress bar.
 * The bar is driven by menu value 1.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class HbmFactoryScreen extends AbstractContainerScreen<HbmFactoryMenu> {
    public HbmFactoryScreen(HbmFactoryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 194;
        inventoryLabelY = 100;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + 176, topPos + 194, 0xFFC6C6C6);
        graphics.fill(leftPos + 4, topPos + 4, leftPos + 172, topPos + 106, 0xFF555555);
        graphics.fill(leftPos + 6, topPos + 6, leftPos + 170, topPos + 104, 0xFFBDB8A0);
        // Each 20-pixel frame sits one pixel up and left of its menu slot, so input (44, 32) gets
        // a frame at (43, 31). The cell and output frames follow the same offset.
        for (int i = 0; i < 6; i++) slot(graphics, 43 + i % 3 * 20, 31 + i / 3 * 38);
        slot(graphics, 7, 52);
        slot(graphics, 125, 50);
        // Value 1 is a percentage, and the bar is at most 17 pixels wide; 50 gives 8 pixels.
        int progress = Math.clamp(menu.value(1), 0, 100);
        graphics.fill(leftPos + 105, topPos + 49, leftPos + 105 + progress * 17 / 100, topPos + 58, 0xFFEF7F1A);
    }

    private void slot(GuiGraphics graphics, int x, int y) {
        graphics.fill(leftPos + x, topPos + y, leftPos + x + 20, topPos + y + 20, 0xFF3F3F3F);
        graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + 19, topPos + y + 19, 0xFF888888);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // 88 is half the 176-pixel width, which centres the title.
        graphics.drawString(font, title, 88 - font.width(title) / 2, 8, 0xFF303030, false);
        graphics.drawString(font, playerInventoryTitle, 8, 100, 0xFF303030, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so they appear over the slots.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
