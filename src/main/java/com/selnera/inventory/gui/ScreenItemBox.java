/*
 * Draws an item box container screen whose size, background texture and label rows all come from
 * the menu's layout, so one screen class serves every layout.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuItemBox;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Item box screen; texture, size and label positions come from {@link MenuItemBox.Layout}. */
public final class ScreenItemBox extends CompatContainerScreen<MenuItemBox> {
    public ScreenItemBox(MenuItemBox menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, menu.layout().width(), menu.layout().height());
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MenuItemBox.Layout layout = menu.layout();
        // The whole panel is drawn from the texture origin, read as a 256x256 sheet.
        GuiDraw.blit(graphics, layout.texture(), leftPos, topPos, 0.0F, 0.0F, layout.width(), layout.height(), 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        MenuItemBox.Layout layout = menu.layout();
        // A negative titleY hides the title; otherwise the title is drawn centred in white.
        if (layout.titleY() >= 0) GuiDraw.text(graphics, font, title, (layout.width() - font.width(title)) / 2, layout.titleY(), 0xFFFFFFFF, false);
        // The inventory label always sits at x = 8, with only its row taken from the layout.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, layout.inventoryLabelY(), 0xFF404040, false);
    }
}
