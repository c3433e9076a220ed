/*
 * Client screen for a liquefactor with a 176x204 panel. It draws a power gauge, a horizontal
 * progress fill, a small indicator shown whenever there is power, and the tank. Tooltips cover the
 * tank and the energy bar. It also hands the machine out as the upgrade-info provider, which is
 * null while the menu has no machine.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerLiquefactor;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.oil.TileEntityMachineLiquefactor;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUILiquefactor extends CompatContainerScreen<ContainerLiquefactor> implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/processing/gui_liquefactor.png");

    public GUILiquefactor(ContainerLiquefactor menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
        // The title is centred on x 70 rather than the panel centre and uses its own colour.
        GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFFC7C1A3, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineLiquefactor liquefactor = menu.getLiquefactor();
        if (liquefactor == null) {
            return;
        }

        // Multiplies as long before dividing; 5000 of 20000 gives 260000 / 20000 = 13 px. The
        // bar's bottom is at y 70.
        int powerHeight = (int) (liquefactor.getPower() * 52L / liquefactor.getMaxPower());
        if (powerHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 134, topPos + 70 - powerHeight,
                    176, 52 - powerHeight, 16, powerHeight, 256, 256);
        }

        // processTime 0 yields no fill; progress 30 of 60 gives 30 * 42 / 60 = 21 px width.
        int progressWidth = liquefactor.processTime > 0
                ? liquefactor.progress * 42 / liquefactor.processTime
                : 0;
        if (progressWidth > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 42, topPos + 17,
                    192, 0, progressWidth, 35, 256, 256);
        }

        // The indicator appears as soon as the power bar is at least 1 px tall.
        if (powerHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 138, topPos + 4, 176, 52, 9, 12, 256, 256);
        }

        GuiUtil.tank(graphics, liquefactor.tank, leftPos + 71, topPos + 88, 16, 52);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineLiquefactor liquefactor = menu.getLiquefactor();
        if (liquefactor == null) {
            return;
        }
        // GuiUtil.hover takes screen coordinates, so leftPos and topPos are added here, unlike the
        // panel-relative helpers in the other screens.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 71, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(liquefactor.tank), mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos + 134, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(liquefactor.getPower(), liquefactor.getMaxPower()),
                    mouseX, mouseY);
        }
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        // May return null when the menu holds no liquefactor.
        return menu.getLiquefactor();
    }
}
