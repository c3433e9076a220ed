/*
 * Draws the ore slopper's screen: first the texture, then a power bar and two tank gauges filled
 * from the block entity's values, with tooltips over the same three boxes. The gauges are drawn
 * upward from their bottom edge at y 70, and the hover boxes start at y 18 and span 52 px, so both
 * cover rows 18 to 69.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerOreSlopper;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The ore slopper: power bar and the water and slop tanks. */
public class GUIOreSlopper extends CompatContainerScreen<ContainerOreSlopper> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_ore_slopper.png");

    public GUIOreSlopper(ContainerOreSlopper menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineOreSlopper tile = menu.getSlopper();
        // Without a block entity only the empty texture is drawn.
        if (tile == null) return;
        // getPowerScaled(52L) gives the bar height in pixels, out of 52.
        int power = (int) tile.getPowerScaled(52L);
        // The bar grows up from y 70 and uses the matching bottom slice of the sprite at u 176.
        // For example, power 13 draws at topPos + 57 from v 39, 13 rows tall. Zero power draws
        // nothing.
        if (power > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 8, topPos + 70 - power, 176, 52 - power, 16, power, 256, 256);
        // The y passed here is the gauge's bottom edge; tank 0 sits on the left at x 26 and tank 1
        // on the right at x 152.
        GuiUtil.tank(graphics, tile.tanks[0], leftPos + 26, topPos + 70, 16, 52);
        GuiUtil.tank(graphics, tile.tanks[1], leftPos + 152, topPos + 70, 16, 52);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineOreSlopper tile = menu.getSlopper();
        // No tooltips are shown without a block entity, matching the background.
        if (tile == null) return;
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // The length checks guard the array index. These tooltips read getAllTanks, while the
        // gauges read tanks.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 26, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
    }
}
