/*
 * Client screen for the core injector menu. It draws the background texture, then two fluid tanks
 * taken from the menu's injector tile, and shows a tank tooltip while the cursor is over either
 * tank's 16x52 area. When the menu has no injector tile, both drawing and tooltips skip the tank
 * work.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCoreInjector;
import com.selnera.tileentity.machine.dfc.TileEntityCoreInjector;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUICoreInjector extends GUIDFCBase<ContainerCoreInjector> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/dfc/gui_injector.png");

    public GUICoreInjector(ContainerCoreInjector menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        TileEntityCoreInjector injector = menu.getInjector();
        if (injector == null) {
            return;
        }
        // These tank rectangles must match the hover rectangles in extractOwnTooltip: tank 0 sits
        // at x 44 and tank 1 at x 116, both 16 wide and 52 tall from y 17.
        drawTank(graphics, injector.tanks[0], 44, 17, 16, 52);
        drawTank(graphics, injector.tanks[1], 116, 17, 16, 52);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCoreInjector injector = menu.getInjector();
        if (injector == null) {
            return;
        }
        // The two areas don't overlap, so the else-if shows at most one tank tooltip per frame.
        if (isHovering(44, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(injector.tanks[0]), mouseX, mouseY);
        } else if (isHovering(116, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(injector.tanks[1]), mouseX, mouseY);
        }
    }
}
