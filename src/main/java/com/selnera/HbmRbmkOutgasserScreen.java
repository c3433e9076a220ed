/*
 * Draws the outgasser container screen: the background texture, a horizontal progress bar and a
 * vertical gas gauge, both sized from values read from the menu, plus a gas amount tooltip while
 * the pointer is over the gauge.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmRbmkOutgasserScreen extends AbstractContainerScreen<HbmRbmkOutgasserMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_outgasser.png");

    public HbmRbmkOutgasserScreen(final HbmRbmkOutgasserMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
        // Panel size matches the blitted background, and the inventory label row is set to 92, the
        // same y renderLabels draws at.
        imageWidth = 176;
        imageHeight = 186;
        inventoryLabelY = 92;
    }

    @Override
    protected void renderBg(final GuiGraphics g, final float partialTick, final int mouseX, final int mouseY) {
        g.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Progress runs on a 0 to 10000 scale mapped to 13 pixels, so 5000 gives 6 after integer
        // division; clamping keeps out-of-range values inside the bar.
        final int progressWidth = Math.clamp(menu.progress() * 13 / 10000, 0, 13);
        if (progressWidth > 0) {
            g.blit(TEXTURE, leftPos + 82, topPos + 50, 176, 0, progressWidth, 6);
        }
        final int capacity = menu.capacity();
        // The gauge fills upward from y 66, so 3000 gas in a 12000 capacity gives 10 pixels, drawn
        // from the matching bottom slice of the texture; zero or negative capacity shows an empty
        // gauge.
        final int gasHeight = capacity <= 0 ? 0 : Math.clamp(menu.gas() * 42 / capacity, 0, 42);
        if (gasHeight > 0) {
            g.blit(TEXTURE, leftPos + 115, topPos + 66 - gasHeight, 188, 42 - gasHeight, 10, gasHeight);
        }
    }

    @Override
    protected void renderLabels(final GuiGraphics g, final int mouseX, final int mouseY) {
        g.drawString(font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
        g.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
    }

    @Override
    public void render(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Inside the gauge's 16 by 48 hover box the gas tooltip replaces the normal slot tooltip.
        if (mouseX >= leftPos + 112 && mouseX < leftPos + 128 && mouseY >= topPos + 21 && mouseY < topPos + 69) {
            g.renderTooltip(font, Component.literal("Gas: " + menu.gas() + " / " + menu.capacity() + " mB"), mouseX, mouseY);
        } else {
            renderTooltip(g, mouseX, mouseY);
        }
    }
}
