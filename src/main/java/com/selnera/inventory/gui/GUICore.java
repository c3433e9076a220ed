/*
 * Container screen for a core block entity, built on GUIDFCBase, which receives this screen's
 * texture through texture(). It draws two 52-pixel bars for the core's field and heat that grow
 * upward from a fixed bottom, places two tanks beside them, and shows a tooltip for whichever of
 * those four 16 by 52 areas is hovered. Drawing and tooltips skip their core work when the menu
 * has no core.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCore;
import com.selnera.tileentity.machine.dfc.TileEntityCore;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUICore extends GUIDFCBase<ContainerCore> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/dfc/gui_core.png");

    public GUICore(ContainerCore menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityCore core = menu.getCore();
        if (core == null) return;

        int fieldScaled = core.getFieldScaled(52);
        // A zero height is skipped rather than blitted.
        if (fieldScaled > 0) {
            // The bar grows up from y 69. With fieldScaled 20 it starts at 49 and reads from v =
            // 32, so the bottom 20 rows of the 52-row sprite are shown.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 8, topPos + 69 - fieldScaled,
                    176, 52 - fieldScaled, 16, fieldScaled, 256, 256);
        }

        int heatScaled = core.getHeatScaled(52);
        if (heatScaled > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 69 - heatScaled,
                    192, 52 - heatScaled, 16, heatScaled, 256, 256);
        }

        drawTank(graphics, core.tanks[0], 26, 17, 16, 52);
        drawTank(graphics, core.tanks[1], 134, 17, 16, 52);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCore core = menu.getCore();
        if (core == null) return;
        // The hover areas match the drawn tanks and bars, and the else-if chain shows at most one
        // tooltip.
        if (isHovering(26, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(core.tanks[0]), mouseX, mouseY);
        } else if (isHovering(134, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(core.tanks[1]), mouseX, mouseY);
        } else if (isHovering(8, 17, 16, 52, mouseX, mouseY)) {
            // The stored field value is printed as it stands, with a percent sign appended.
            tooltip(graphics, List.of(Component.literal("Restriction Field: " + core.field + "%")), mouseX, mouseY);
        } else if (isHovering(152, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, List.of(Component.literal("Heat Saturation: " + core.heat + "%")), mouseX, mouseY);
        }
    }
}
