package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKOutgasser;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKOutgasser;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * {@link MenuRBMKOutgasser} screen: draws the progress arrow and the gas tank level,
 * with a tooltip over the tank.
 */
public final class ScreenRBMKOutgasser extends RBMKContainerScreen<MenuRBMKOutgasser> {
    private static final Identifier TEX =
            Ids.of("hbm", "textures/gui/reactors/gui_rbmk_outgasser.png");

    public ScreenRBMKOutgasser(MenuRBMKOutgasser menu, Inventory inv, Component title) {
        // Both RBMK screens use a 176x186 panel.
        super(menu, inv, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        texture(g, TEX);
        BlockEntityRBMKOutgasser be = menu.blockEntity();
        // Without a block entity only the background is drawn.
        if (be == null) return;

        // Scales progress to a 13 px arrow, e.g. progress 50 of duration 100 gives 6 px; a zero
        // duration draws no arrow instead of dividing by zero.
        int progress = be.duration > 0 ? (int) (be.progress * 13.0 / be.duration) : 0;
        if (progress > 0) {
            GuiDraw.blit(g, TEX, leftPos + 82, topPos + 50, 176.0F, 0.0F, progress, 6, 256, 256);
        }
        // gas tank display, scaled to 42 px
        int gh = be.gas.getMaxFill() > 0 ? be.gas.getFill() * 42 / be.gas.getMaxFill() : 0;
        // The overlay is cut from the bottom of its 42 px column so the level grows upward from
        // the tank floor at topPos+66.
        if (gh > 0) {
            // u=188 (overlay column), v=42-gh (bottom of overlay)
            GuiDraw.blit(g, TEX, leftPos + 115, topPos + 66 - gh, 188.0F, 42 - gh, 10, gh, 256, 256);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        BlockEntityRBMKOutgasser be = menu.blockEntity();
        // No tooltip without a block entity, since there is no tank to describe.
        if (be == null) return;
        // Tank hover area; the vertical bounds are shifted one pixel down.
        int x = leftPos + 112;
        int y = topPos + 21;
        // Left and bottom edges are inclusive, top and right exclusive, so the hover box spans
        // x+0..x+15 and y+1..y+48.
        if (x <= mouseX && x + 16 > mouseX && y < mouseY && y + 48 >= mouseY) {
            tooltip(g, TankDisplay.tooltip(be.gas), mouseX, mouseY);
        }
    }
}
