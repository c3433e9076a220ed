/*
 * Draws the coker screen: the background, a progress bar and a heat bar as horizontal strips, two
 * fluid tanks, and hover tooltips for each of them. Each draw or tooltip pass reads the tile
 * entity through the menu. When the tile is null, only the background and labels appear. Tooltip
 * areas are tested with in17 against offsets from the GUI origin.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineCoker;
import com.selnera.tileentity.machine.oil.TileEntityMachineCoker;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineCoker extends CompatContainerScreen<ContainerMachineCoker> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_coker.png");
    /**
     * The panel is 176 by 204 pixels, which fixes imageWidth and imageHeight for the label and
     * blit math below.
     */
    public GUIMachineCoker(ContainerMachineCoker menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title, 176, 204); }
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // Centres the title: with imageWidth 176, a 40-pixel-wide title starts at x 68.
        GuiDraw.text(g, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFFC7C1A3, false);
        // With imageHeight 204, the inventory label sits at y 110, just above the player slots.
        GuiDraw.text(g, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        GuiDraw.blit(g, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineCoker te = menu.getTile();
        if (te == null) return;
        // Both strips come from u 176 (progress at v 0, heat at v 5) and grow rightward from x 61.
        // A width of 0 skips the blit entirely.
        int p = te.getProgressScaled(53); if (p > 0) GuiDraw.blit(g, TEXTURE, leftPos + 61, topPos + 46, 176, 0, p, 5, 256, 256);
        int h = te.getHeatScaled(52); if (h > 0) GuiDraw.blit(g, TEXTURE, leftPos + 61, topPos + 55, 176, 5, h, 5, 256, 256);
        // The y passed is 70 = 18 + 52, the lower edge of the 18 to 70 area that the tank tooltip
        // tests.
        ProductionGui.drawTank(g, te.tanks[0], leftPos + 35, topPos + 70, 16, 52);
        ProductionGui.drawTank(g, te.tanks[1], leftPos + 125, topPos + 70, 16, 52);
    }
    protected void extractOwnTooltip(GuiGraphicsExtractor g, int mx, int my) {
        TileEntityMachineCoker te = menu.getTile(); if (te == null) return;
        // Checks run as an else-if chain, so only the first matching area shows a tooltip. The bar
        // tooltips print their maxima as fixed numbers, not values read from the tile.
        if (in17(35, 18, 16, 52, mx, my)) GuiDraw.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[0]), Optional.empty(), mx, my);
        else if (in17(125, 18, 16, 52, mx, my)) GuiDraw.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[1]), Optional.empty(), mx, my);
        else if (in17(60, 45, 54, 7, mx, my)) GuiDraw.tooltip(g, font, List.of(Component.literal(String.format(Locale.US,"%,d",te.progress)+" / "+String.format(Locale.US,"%,d",20000)+"TU")), Optional.empty(), mx, my);
        else if (in17(60, 54, 54, 7, mx, my)) GuiDraw.tooltip(g, font, List.of(Component.literal(String.format(Locale.US,"%,d",te.heat)+" / "+String.format(Locale.US,"%,d",100000)+"TU")), Optional.empty(), mx, my);
    }
    /** Hit test relative to the GUI origin; the vertical range excludes the top edge and includes the bottom edge. */
    private boolean in17(int x, int y, int w, int h, int mx, int my) { int localX = mx - leftPos, localY = my - topPos; return x <= localX && x + w > localX && y < localY && y + h >= localY; }
}
