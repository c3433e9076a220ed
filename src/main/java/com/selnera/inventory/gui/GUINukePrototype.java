/*
 * Draws the client screen for a ContainerNukePrototype menu as a static 176x166 panel with a
 * centred title and an inventory label; it reads no menu state.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukePrototype;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUINukePrototype extends CompatContainerScreen<ContainerNukePrototype> {

	private static final Identifier TEXTURE =
			Ids.of( "hbm", "textures/gui/weapon/gui_prototype.png");

	public GUINukePrototype(ContainerNukePrototype container, Inventory playerInv, Component title) {
		super(container, playerInv, title, 176, 166);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Centres the title: with imageWidth 176 and a 60-pixel title, x = 88 - 30 = 58. Both
		// labels are opaque dark grey without shadow.
		GuiDraw.text(graphics, this.font, this.title, imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
		// For a 166-high panel the inventory label lands at y 72.
		GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Only the top-left imageWidth by imageHeight region of the sheet is drawn, with nothing
		// layered over it.
		GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight, 256, 256);
	}
}
