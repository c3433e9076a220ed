package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

/**
 * Base of the cooled particle accelerator part screens: a power bar, lamps, the two coolant tanks
 * and the temperature readout, all drawn from the part's own texture.
 */
public abstract class GUIPABase<T extends AbstractContainerMenu> extends CompatContainerScreen<T> {

    protected GUIPABase(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
    }

    protected abstract Identifier texture();

    /** The part whose power, coolant and temperature are shown; null while none is attached. */
    protected abstract @Nullable TileEntityCooledBase machine();

    /** The 16 by 52 power bar at x, y, filled from the bottom. */
    protected void drawPowerBar(GuiGraphicsExtractor graphics, int x, int y, long power, long maxPower) {
        int height = maxPower <= 0 ? 0 : (int) Math.min(52, power * 52 / maxPower);
        if (height > 0) GuiDraw.blit(graphics, texture(), x, y + 52 - height, 176, 52 - height, 16, height, 256, 256);
    }

    /** A lit 8 by 8 status lamp at x, y. */
    protected void drawLamp(GuiGraphicsExtractor graphics, int x, int y) {
        GuiDraw.blit(graphics, texture(), x, y, 192, 0, 8, 8, 256, 256);
    }

    /** A 16 by 52 tank whose top edge is y. */
    protected void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y) {
        GuiUtil.tank(graphics, tank, x, y + 52, 16, 52);
    }

    /** The title, centred and moved by xOffset, at titleY, and the inventory label, in the given colour. */
    protected void drawTitleAndInventory(GuiGraphicsExtractor graphics, int xOffset, int titleY, int color) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2 + xOffset, titleY, 0xFF000000 | color, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF000000 | color, false);
    }

    /** The part's temperature in kelvin, centred between x and right in a box height tall from y; green once cold enough to work. */
    protected void drawTemperature(GuiGraphicsExtractor graphics, int x, int y, int right, int height) {
        TileEntityCooledBase machine = machine();
        if (machine == null) return;
        String text = (int) Math.ceil(machine.temperature) + "K";
        int color = machine.temperature <= TileEntityCooledBase.WORKING ? 0xFF00FF00 : 0xFFFF0000;
        GuiDraw.text(graphics, font, text, (x + right) / 2 - font.width(text) / 2, y + (height - 8) / 2, color, false);
    }

    /** Tooltips of the power bar at powerX, powerY and the two tanks side by side from tankX, tankY. */
    protected void commonTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int powerX, int powerY, int tankX, int tankY) {
        TileEntityCooledBase machine = machine();
        if (machine == null) return;
        if (GuiUtil.hover(mouseX, mouseY, leftPos + powerX, topPos + powerY, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(machine.getPower(), machine.getMaxPower()), mouseX, mouseY);
        }
        for (int i = 0; i < 2; i++) {
            if (GuiUtil.hover(mouseX, mouseY, leftPos + tankX + i * 18, topPos + tankY, 16, 52)) {
                GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(machine.coolantTanks[i]), mouseX, mouseY);
            }
        }
    }
}
