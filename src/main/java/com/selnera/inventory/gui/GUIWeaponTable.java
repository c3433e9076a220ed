/*
 * Shows the weapon table's container screen with two step buttons and a config tooltip between
 * them. Both buttons send a button id for the open menu through the game mode: id 0 from the left
 * one and id 1 from the right. The menu decides what each id does. The tooltip reads the menu's
 * current config index each frame.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerWeaponTable;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The weapon table: the gun, the mods of its shown config, and (for guns with more than one config) the buttons stepping through them. */
public class GUIWeaponTable extends CompatContainerScreen<ContainerWeaponTable> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_weapon_modifier.png");

    public GUIWeaponTable(ContainerWeaponTable menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // A 222 high image puts the inventory label at y 128.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 62, topPos + 36, 16, 16)) {
            // The index is shown counted from 1, so index 0 reads "Config 1".
            GuiUtil.tooltip(graphics, font, GuiUtil.lines("Config " + (menu.configIndex() + 1)), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 36, 16, 16)) {
            GuiUtil.playClickSound();
            clickButton(0);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 36, 16, 16)) {
            GuiUtil.playClickSound();
            clickButton(1);
            return true;
        }
        return false;
    }

    /** Hands the button to the menu here and on the server. */
    private void clickButton(int id) {
        // Without a client or a game mode, a click only plays its sound and nothing is sent.
        if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }
}
