/*
 * Draws the compact launcher screen on a 176 by 222 panel and shows hover tooltips for its power
 * bar and its first two tanks. The screen has no buttons. It reads the launcher from the menu
 * whenever tooltips are checked and stops if there is none.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerCompactLauncher;
import com.selnera.tileentity.bomb.TileEntityCustomMissileLauncher;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The compact launcher: power bar and the fuel and oxidizer tanks. */
public class GUIMachineCompactLauncher extends CompatContainerScreen<ContainerCompactLauncher> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_launch_compact.png");

    public GUIMachineCompactLauncher(ContainerCompactLauncher menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With imageHeight 222, the inventory label is drawn at y 128.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCustomMissileLauncher tile = menu.getLauncher();
        // A null launcher means no tooltip is shown.
        if (tile == null) return;
        // The power bar hover area is at offset (152, 36), 16 by 34, so it is shorter than the
        // tank areas.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 36, 16, 34)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // Tanks 0 and 1 sit side by side at x offsets 116 and 134, each 16 by 52 on row 18. Each
        // has its own length guard, so a launcher with one tank shows only the first and one with
        // none shows neither, with no out-of-bounds index.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 116, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // The pattern variable fluids is bound again here. Its scope ends with each if statement,
        // so reusing the name compiles.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 134, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
    }
}
