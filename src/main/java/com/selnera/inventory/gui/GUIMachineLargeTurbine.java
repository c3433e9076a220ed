/*
 * Draws the large turbine screen from the turbine tile entity the menu exposes: the background, an
 * icon for the input steam grade, a power bar, two tank gauges, and an error panel when the output
 * tank has no fluid type. Tooltips reuse the drawing's screen regions, and both passes return
 * early when the tile entity is null.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineLargeTurbine;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineLargeTurbine extends CompatContainerScreen<ContainerMachineLargeTurbine> {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/generators/gui_turbine_large.png");

    public GUIMachineLargeTurbine(ContainerMachineLargeTurbine menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 168);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centers the title by subtracting half its rendered width from the middle of the image.
        GuiDraw.text(graphics, font, title,
                imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachineLargeTurbine te = menu.getTurbine();
        if (te == null) return;

        FluidType type = te.tanks[0].getTankType();
        // Maps the four steam grades to icon rows 14 px apart at u 183, so SUPERHOTSTEAM gives
        // tile 2 and v 28. Any other input type gives -1 and draws no icon.
        int tile = type == Fluids.STEAM ? 0 :
                type == Fluids.HOTSTEAM ? 1 :
                        type == Fluids.SUPERHOTSTEAM ? 2 :
                                type == Fluids.ULTRAHOTSTEAM ? 3 : -1;
        if (tile >= 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 99, topPos + 18, 183, tile * 14, 14, 14, 256, 256);
        }

        // The bar is up to 34 px tall and 7 px wide, with its bottom fixed at topPos + 69; the
        // source v of 34 - power makes it grow upward.
        int power = (int) te.getPowerScaled(34);
        if (power > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 123, topPos + 69 - power,
                    176, 34 - power, 7, power, 256, 256);
        }

        // The same NONE check gates the matching error tooltip in extractOwnTooltip.
        if (te.tanks[1].getTankType() == Fluids.NONE) {
            GuiUtil.drawInfoPanel(graphics, leftPos - 16, topPos + 36 + 32, 6);
        }

        // Both gauges take their bottom edge at topPos + 69 and are 52 px tall, so they span the
        // hover regions that start at topPos + 17.
        GuiUtil.tank(graphics, te.tanks[0], leftPos + 62, topPos + 69, 16, 52);
        GuiUtil.tank(graphics, te.tanks[1], leftPos + 134, topPos + 69, 16, 52);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineLargeTurbine te = menu.getTurbine();
        if (te == null) return;

        int guiLeft = leftPos;
        int guiTop = topPos;
        if (GuiUtil.hover(mouseX, mouseY, guiLeft + 62, guiTop + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(te.tanks[0]), mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, guiLeft + 134, guiTop + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(te.tanks[1]), mouseX, mouseY);
        } else if (te.tanks[1].getTankType() == Fluids.NONE
                && GuiUtil.hover(mouseX, mouseY, guiLeft - 16, guiTop + 36 + 32, 16, 16)) {
            // The error tooltip is placed beside the warning panel rather than at the mouse.
            GuiUtil.tooltip(graphics, font, GuiUtil.lines("Error: Invalid fluid!"),
                    guiLeft - 8, guiTop + 36 + 16 + 32);
        } else if (GuiUtil.hover(mouseX, mouseY, guiLeft + 123, guiTop + 69 - 34, 7, 34)) {
            GuiUtil.tooltip(graphics, font,
                    GuiUtil.energyTooltip(te.power, te.getMaxPower()), mouseX, mouseY);
        }
    }
}
