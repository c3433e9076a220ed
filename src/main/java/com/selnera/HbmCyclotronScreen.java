/*
 * Draws the cyclotron window on the client from the menu's synced values: a background panel, a
 * power bar rebuilt from two 16-bit halves, a progress bar and text readouts for water, steam and
 * antimatter.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmCyclotronScreen extends AbstractContainerScreen<HbmCyclotronMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/machine/gui_cyclotron.png");
    public HbmCyclotronScreen(HbmCyclotronMenu menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title); imageWidth = 190; imageHeight = 215; inventoryLabelY = 121; }
    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Power is rebuilt as the low half OR the high half shifted by 16, then scaled to 63
        // pixels in long arithmetic, since 100,000,000 × 63 overflows an int. For example,
        // 50,000,000 stored gives 31 pixels, drawn upward from y 80. Progress maps 690 to 34
        // pixels, so 345 gives 17.
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, 190, 215, 256, 256); int energy = Math.clamp((int) ((menu.data(0) & 0xffff | menu.data(5) << 16) * 63L / HbmCyclotronBlockEntity.CAP), 0, 63); if (energy > 0) graphics.blit(TEXTURE, leftPos + 168, topPos + 80 - energy, 190, 62 - energy, 16, energy, 256, 256); int progress = Math.clamp(menu.data(4) * 34 / 690, 0, 34); if (progress > 0) graphics.blit(TEXTURE, leftPos + 48, topPos + 27, 206, 0, progress, 34, 256, 256);
        graphics.drawString(font, "H2O " + menu.data(1), leftPos + 12, topPos + 102, 0xFF3388FF, false); graphics.drawString(font, "Steam " + menu.data(2), leftPos + 72, topPos + 102, 0xFFAAAAAA, false); graphics.drawString(font, "AM " + menu.data(3), leftPos + 138, topPos + 102, 0xFFAA00AA, false);
    }
    /**
     * The title is centred on x 79 of the panel.
     */
    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) { graphics.drawString(font, title, 79 - font.width(title) / 2, 6, 0xFF404040, false); graphics.drawString(font, playerInventoryTitle, 15, 121, 0xFF404040, false); }
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.render(graphics, mouseX, mouseY, partialTick); renderTooltip(graphics, mouseX, mouseY); }
}
