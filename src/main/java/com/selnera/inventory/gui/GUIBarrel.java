/*
 * Container screen for a barrel block entity. It draws the panel, a mode button whose icon follows
 * the barrel's mode, and a fluid gauge, and it shows the tank tooltip while the gauge is hovered.
 * A click on the button becomes an inventory button click sent through the client game mode.
 * Drawing and tooltip read the barrel from the menu and skip their barrel work when it is null,
 * and the hit tests share in17.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBarrel;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public class GUIBarrel extends CompatContainerScreen<ContainerBarrel> {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/storage/gui_barrel.png");

    private static final int BAR_X = 71;
    private static final int BAR_TOP = 17;
    private static final int BAR_W = 34;
    private static final int BAR_H = 52;
    /**
     * The bottom edge of the gauge is 17 + 52 = 69, and the tank drawer is given this value rather
     * than the top.
     */
    private static final int BAR_BOTTOM = BAR_TOP + BAR_H;

    /**
     * The mode button is an 18 by 18 rectangle at (151, 34), used both for its icon and for its
     * click area.
     */
    private static final int BTN_X = 151;
    private static final int BTN_Y = 34;
    private static final int BTN_W = 18;
    private static final int BTN_H = 18;

    public GUIBarrel(ContainerBarrel menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    // ---- background ----

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);

        TileEntityBarrel barrel = menu.getBarrel();
        if (barrel == null) return;

        int mode = barrel.mode;
        // Icons sit in the texture column at u = 176, one 18-pixel row per mode, so mode 0 reads v
        // = 0 and mode 2 reads v = 36.
        GuiDraw.blit(graphics, TEXTURE, leftPos + BTN_X, topPos + BTN_Y,
                176.0f, mode * 18, 18, 18, 256, 256);

        ProductionGui.drawTank(graphics, barrel.tank,
                leftPos + BAR_X, topPos + BAR_BOTTOM, BAR_W, BAR_H);
    }

    // ---- labels ----

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // A 40-pixel title on the 176-wide panel starts at 88 - 20 = 68.
        GuiDraw.text(graphics, this.font, this.title,
                imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle,
                8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    // ---- tooltip ----

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityBarrel barrel = menu.getBarrel();
        if (barrel == null) return;

        // The hover area is the drawn gauge, rows 17 to 68.
        if (in17(BAR_X, BAR_TOP, BAR_W, BAR_H, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.tankTooltip(barrel.tank),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    // ---- input ----

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // mode-cycle button sends a button-click to server
        if (in17(BTN_X, BTN_Y, BTN_W, BTN_H, event.x(), event.y())) {
            Minecraft mc = Minecraft.getInstance();
            mc.getSoundManager().play(SimpleSoundInstance
                    .forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
            // The sound plays on every hit of the button, but the click is only sent and consumed
            // when a game mode exists; otherwise it falls through to false.
            if (mc.gameMode != null) {
                mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    private boolean in17(int x, int y, int w, int h, double mouseX, double mouseY) {
        // Positions arrive in screen space, so the panel origin is subtracted before comparing.
        // Left and top edges count as inside and right and bottom edges as outside, so x 151 hits
        // the button and x 169 does not.
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return x <= mx && x + w > mx && y <= my && y + h > my;
    }
}
