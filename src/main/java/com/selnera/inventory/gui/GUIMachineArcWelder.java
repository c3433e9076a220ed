/*
 * Draws the arc welder's screen and its hover tooltips from the welder block entity that the menu
 * exposes. extractBackground blits the static texture, then scales the welder's power, progress
 * and tank fill onto overlay sprites, and draws the upgrade info panel. extractOwnTooltip tests
 * the same screen rectangles to choose one tooltip. Both skip everything except the base texture
 * when the menu has no welder.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineArcWelder;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineArcWelder;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineArcWelder extends CompatContainerScreen<ContainerMachineArcWelder> implements IUpgradeInfoProviderSource {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_arc_welder.png");

    /**
     * FLUID_TOP is the gauge's top edge, used for hover tests, while tankHorizontal is given the
     * bottom edge, FLUID_TOP + FLUID_H = 79.
     */
    private static final int FLUID_X = 35;
    private static final int FLUID_TOP = 63;
    private static final int FLUID_W = 34;
    private static final int FLUID_H = 16;

	private static final int INFO_X = 78;
	private static final int INFO_Y = 67;

    public GUIMachineArcWelder(ContainerMachineArcWelder menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0f, 0f, this.imageWidth, this.imageHeight, 256, 256);

		TileEntityMachineArcWelder welder = this.menu.getWelder();
		if (welder == null) return;
		
		// The power bar is 52 pixels tall and grows upward from y 70. For example, half of
		// maxPower gives 26 pixels drawn from y 44, taken from the matching lower part of the
		// sprite column. Math.max stops a division by zero when maxPower is 0.
		int power = (int) (welder.power * 52 / Math.max(welder.maxPower, 1));
		if (power > 0)
			GuiDraw.blit(graphics, TEXTURE, this.leftPos + 152, this.topPos + 70 - power, 176, 52 - power, 16, power, 256, 256);
		
		// The arrow is 33 pixels wide and integer division rounds down, so 50 of 100 ticks gives
		// 16 pixels.
		int progress = welder.progress * 33 / Math.max(welder.processTime, 1);
		if (progress > 0)
			GuiDraw.blit(graphics, TEXTURE, this.leftPos + 72, this.topPos + 37, 192, 0, progress, 14, 256, 256);
		
		// The indicator lights only while stored power covers at least one operation's
		// consumption.
		if (welder.power >= welder.consumption)
			GuiDraw.blit(graphics, TEXTURE, this.leftPos + 156, this.topPos + 4, 176, 52, 9, 12, 256, 256);
		
		GuiUtil.drawUpgradeInfoPanel(graphics, this.leftPos + INFO_X, this.topPos + INFO_Y);
		GuiUtil.tankHorizontal(graphics, welder.tank, this.leftPos + FLUID_X, this.topPos + FLUID_TOP + FLUID_H, FLUID_W, FLUID_H);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineArcWelder welder = this.menu.getWelder();
        if (welder == null) return;

		// The else-if chain shows only one tooltip per frame, and the fluid gauge wins if the
		// regions overlap.
		if (GuiUtil.hover(mouseX, mouseY, this.leftPos + FLUID_X, this.topPos + FLUID_TOP, FLUID_W, FLUID_H)) {
			GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(welder.tank), mouseX, mouseY);
		} else if (GuiUtil.hover(mouseX, mouseY, this.leftPos + 152, this.topPos + 18, 16, 52)) {
			GuiUtil.tooltip(graphics, this.font, GuiUtil.energyTooltip(welder.power, welder.maxPower), mouseX, mouseY);
		} else if (GuiUtil.hover(mouseX, mouseY, this.leftPos + INFO_X, this.topPos + INFO_Y, 8, 8)) {
			// This tooltip is anchored at the panel's corner, not at the mouse.
			GuiUtil.tooltip(graphics, this.font, GuiUtil.upgradeInfo(welder), this.leftPos + INFO_X, this.topPos + INFO_Y);
		}
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred, then shifted 18 pixels left. The 0xFF000000 mask makes the grey
        // colour fully opaque.
        GuiDraw.text(graphics, this.font, this.title, this.imageWidth / 2 - this.font.width(this.title) / 2 - 18, 6, 0xFF000000 | 4210752, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF000000 | 4210752, false);
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        return this.menu.getWelder();
    }
}
