package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Base of the RBMK column screens: the panel texture, the labels and the tank tooltips. */
public abstract class RBMKContainerScreen<T extends AbstractContainerMenu> extends CompatContainerScreen<T> {

    protected RBMKContainerScreen(T menu, Inventory playerInventory, Component title, int width, int height) {
        super(menu, playerInventory, title, width, height);
    }

    /** The whole panel from the texture. */
    protected void texture(GuiGraphicsExtractor graphics, Identifier texture) {
        GuiDraw.blit(graphics, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    /** The tank's tooltip while the mouse is over the box x, y, width, height (relative to the panel). */
    protected void fluidTooltip(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y, int width, int height, int mouseX, int mouseY) {
        if (GuiUtil.hover(mouseX, mouseY, leftPos + x, topPos + y, width, height)) tooltip(graphics, TankDisplay.tooltip(tank), mouseX, mouseY);
    }

    protected void tooltip(GuiGraphicsExtractor graphics, List<Component> lines, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
    }
}
