/*
 * Draws the client screen for a ContainerNukeMan menu from one 256x256 texture sheet. Each
 * background pass reads the menu's four exp flags and its ready state, then adds an info panel
 * left of the window. Hovering that panel's area shows a tooltip built from a translation key.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukeMan;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUINukeMan extends CompatContainerScreen<ContainerNukeMan> {

	private static final Identifier TEXTURE =
			Ids.of( "hbm", "textures/gui/weapon/fatmanschematic.png");

	public GUINukeMan(ContainerNukeMan container, Inventory playerInventory, Component title) {
		super(container, playerInventory, title, 176, 166);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int x = this.leftPos;
		int y = this.topPos;
		// Copies the sheet's top-left imageWidth by imageHeight region as the window; the overlays
		// below are cut from the strip right of it, from u 176.
		GuiDraw.blit(graphics, TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);

		// one overlay for each of the menu's exp1..exp4 flags
		if (this.menu.exp1())
			GuiDraw.blit(graphics, TEXTURE, x + 82, y + 19, 176, 0, 24, 24, 256, 256);
		// The flags fill a 2x2 grid of 24-pixel cells at x+82/x+106 and y+19/y+43, each cut from
		// the matching cell at u 176/200, v 0/24.
		if (this.menu.exp2())
			GuiDraw.blit(graphics, TEXTURE, x + 106, y + 19, 200, 0, 24, 24, 256, 256);
		if (this.menu.exp3())
			GuiDraw.blit(graphics, TEXTURE, x + 82, y + 43, 176, 24, 24, 24, 256, 256);
		if (this.menu.exp4())
			GuiDraw.blit(graphics, TEXTURE, x + 106, y + 43, 200, 24, 24, 24, 256, 256);

		// The 16x16 ready marker comes from u 176, v 48, below the overlay cells.
		if (this.menu.isReady())
			GuiDraw.blit(graphics, TEXTURE, x + 134, y + 35, 176, 48, 16, 16, 256, 256);

		GuiUtil.drawInfoPanel(graphics, x - 16, y + 16, 2);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		GuiDraw.text(graphics, this.font, this.title, imageWidth / 2 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
		GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
	}

	@Override
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// The 16-square hover box at (-16, 16) is relative to the window corner, so it lines up
		// with the info panel drawn at x - 16, y + 16.
		if (isHovering(-16, 16, 16, 16, mouseX, mouseY))
			GuiDraw.tooltip(graphics, font, GUINukeBoy.lines("desc.gui.nukeMan.desc"), Optional.empty(), leftPos - 8, topPos + 16 + 16);
	}
}
