/*
 * Draws the client screen for a ContainerNukeN2 menu: a 176x222 panel plus a bar whose height
 * follows the charge count the menu reports on each background draw.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukeN2;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUINukeN2 extends CompatContainerScreen<ContainerNukeN2> {

	private static final Identifier TEXTURE =
			Ids.of( "hbm", "textures/gui/weapon/n2schematic.png");

	public GUINukeN2(ContainerNukeN2 container, Inventory playerInventory, Component title) {
		super(container, playerInventory, title, 176, 222);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		GuiDraw.text(graphics, this.font, this.title, imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
		// At 222 high, imageHeight - 96 + 2 puts the inventory label at y 128.
		GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int count = this.menu.countCharges();
		GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight, 256, 256);
		// The 34-wide bar grows upward from y + 120 in 6-pixel steps. With 3 charges it starts at
		// y + 102, is 18 tall and copies rows 0 to 18 at u 176. Zero or fewer charges skips the
		// blit.
		if (count > 0)
			GuiDraw.blit(graphics, TEXTURE, this.leftPos + 35, this.topPos + 120 - 6 * count, 176, 0, 34, 6 * count, 256, 256);
	}
}
