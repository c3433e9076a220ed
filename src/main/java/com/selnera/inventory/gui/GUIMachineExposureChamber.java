/*
 * Draws the exposure chamber screen: horizontal progress, a vertical particle gauge, an energy bar
 * and a power lamp, plus energy and particle tooltips. All of these are read from the chamber
 * returned by the menu. When the chamber is null, only the background and labels are drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineExposureChamber;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineExposureChamber;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineExposureChamber extends CompatContainerScreen<ContainerMachineExposureChamber> implements IUpgradeInfoProviderSource {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_exposure_chamber.png");

    public GUIMachineExposureChamber(ContainerMachineExposureChamber menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title, 176, 186); }

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        GuiDraw.blit(g, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineExposureChamber chamber = menu.getChamber(); if (chamber == null) return;
        // Progress fills up to 42 pixels rightward from x 36. A value of 0 skips the blit.
        int progress = chamber.getProgressScaled(42); if (progress > 0) GuiDraw.blit(g, TEXTURE, leftPos + 36, topPos + 39, 192, 0, progress, 10, 256, 256);
        // The particle gauge rises from y 52 up to 16 pixels, using source v 26 - particles to
        // stay aligned.
        int particles = chamber.getParticlesScaled(16); if (particles > 0) GuiDraw.blit(g, TEXTURE, leftPos + 26, topPos + 52 - particles, 192, 26 - particles, 9, particles, 256, 256);
        // The guard avoids dividing by a zero maximum. Half power gives 17 of 34 pixels.
        int energy = chamber.getMaxPower() <= 0L ? 0 : (int) (chamber.power * 34L / chamber.getMaxPower()); if (energy > 0) GuiDraw.blit(g, TEXTURE, leftPos + 152, topPos + 52 - energy, 176, 34 - energy, 16, energy, 256, 256);
        // The lamp lights once stored power reaches the consumption value.
        if (chamber.consumption <= chamber.power) GuiDraw.blit(g, TEXTURE, leftPos + 156, topPos + 4, 176, 34, 9, 12, 256, 256);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor g, int mx, int my) {
        TileEntityMachineExposureChamber chamber = menu.getChamber(); if (chamber == null) return;
        if (GuiUtil.hover(mx, my, leftPos + 152, topPos + 18, 16, 34)) GuiUtil.tooltip(g, font, GuiUtil.energyTooltip(chamber.power, chamber.getMaxPower()), mx, my);
        else if (GuiUtil.hover(mx, my, leftPos + 26, topPos + 36, 9, 16)) GuiUtil.tooltip(g, font, GuiUtil.lines(chamber.savedParticles + " / 8"), mx, my);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // The title is centred on x 70, not on the panel's middle.
        GuiDraw.text(g, font, title, 70 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(g, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override public IUpgradeInfoProvider getUpgradeInfoProvider() { return menu.getChamber(); }
}
