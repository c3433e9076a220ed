package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKStorage;

import dev.golem.core.Ids;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * {@link MenuRBMKStorage} screen: nothing more than a background and slots.
 * No display of any kind, no tank, no buttons.
 */
public final class ScreenRBMKStorage extends RBMKContainerScreen<MenuRBMKStorage> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/rbmk/gui_rbmk_storage.png");

    public ScreenRBMKStorage(MenuRBMKStorage menu, Inventory inv, Component title) {
        // Same 176x186 panel size as the other RBMK screens.
        super(menu, inv, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Only the texture is drawn; the slots come from the menu.
        texture(g, TEX);
    }
}
