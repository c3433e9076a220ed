/*
 * Draws the centrifuge screen: a power bar, four progress columns that fill one after another, an
 * upgrade info panel, and tooltips for energy and upgrades. The dynamic parts and the tooltips
 * read the centrifuge from the menu and are skipped when it is null. The same centrifuge is
 * exposed as the upgrade info provider through the source interface.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCentrifuge;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUICentrifuge extends CompatContainerScreen<ContainerCentrifuge> implements IUpgradeInfoProviderSource {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_centrifuge.png");

	public GUICentrifuge(ContainerCentrifuge menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title, 182, 189);
	}
	
	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		int guiLeft = leftPos;
		int guiTop = topPos;
		GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

		TileEntityMachineCentrifuge centrifuge = this.menu.getCentrifuge();
		if (centrifuge == null) return;

		if(centrifuge.hasPower()) {
			// The stored power is scaled to the 37-pixel height of the bar, which grows upward
			// from y 55.
			int p = (int) centrifuge.getPowerScaled(37L);
			if (p > 0) {
				GuiDraw.blit(graphics, TEXTURE, guiLeft + 8, guiTop + 55 - p, 182.0F, 37.0F - p, 16, p, 256, 256);
			}
		}
		
		if(centrifuge.isProcessing() ) {
			// The 145 progress pixels are spread over four columns of at most 36 pixels each; a
			// value of 100 fills 36, 36 and 28, and the loop breaks before the fourth column.
			int amount = centrifuge.getProgressScaled(145);
			
			for(int i = 0; i < 4; i++) {
				int c = Math.min(amount, 36);
				if(c > 0) {
					GuiDraw.blit(graphics, TEXTURE, guiLeft + 72 + i * 20, guiTop + 57 - c, 182.0F, 73.0F - c, 12, c, 256, 256);
				}
				amount -= c;
				if(amount <= 0) {
					break;
				}
			}
		}
		
		// This 8-pixel panel matches the hover box that shows the upgrade tooltip.
		GuiUtil.drawInfoPanel(graphics, guiLeft + 160, guiTop + 16, 8);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// The title is centred on the image and then shifted 18 pixels to the right.
		GuiDraw.text(graphics, this.font, this.title, 18 + this.imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFFFFFFFF, false);
		GuiDraw.text(graphics, this.font, Component.translatable("container.inventory"), 11, this.imageHeight - 96 + 2, 0xFF404040, false);
	}

	@Override
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		TileEntityMachineCentrifuge centrifuge = this.menu.getCentrifuge();
		if (centrifuge == null) return;

		if(GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 18, 16, 37)) {
			// The power bar's hover box covers its full 37-pixel height, and the energy is shown
			// against a capacity of 100000.
			GuiUtil.tooltip(graphics, this.font, GuiUtil.energyTooltip(centrifuge.power, 100000L), mouseX, mouseY);
		} else if(GuiUtil.hover(mouseX, mouseY, leftPos + 160, topPos + 16, 8, 8)) {
			GuiDraw.tooltip(graphics, this.font, GuiUtil.upgradeInfo(centrifuge), Optional.empty(), mouseX, mouseY);
		}
    }

	@Override
	public IUpgradeInfoProvider getUpgradeInfoProvider() {
		return this.menu.getCentrifuge();
	}
}
