/*
 * Draws the container screen for a multi-part device on a 256-pixel-wide schematic, taking its
 * part overlays from the Ivy Mike schematic texture. renderBg draws a ready indicator, four grid
 * squares and one larger part from the menu's slot state, plus an info icon that hangs outside the
 * panel's left edge. render shows a multi-line translated description while the mouse is over that
 * icon.
 */
package com.selnera;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmNukeTsarScreen extends AbstractContainerScreen<HbmNukeTsarMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
		"textures/gui/weapon/tsar_bomba_schematic.png");
	/**
	 * A second texture: the part overlay regions are read from this sheet, not from the panel's
	 * own texture.
	 */
	private static final ResourceLocation PARTS = ResourceLocation.fromNamespaceAndPath("hbm",
		"textures/gui/weapon/ivy_mike_schematic.png");
	private static final ResourceLocation UTILITY = ResourceLocation.fromNamespaceAndPath("hbm",
		"textures/gui/gui_utility.png");

	public HbmNukeTsarScreen(HbmNukeTsarMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = 256;
		imageHeight = 233;
		// The inventory label is moved right to x 48 because of the wider panel.
		inventoryLabelX = 48;
		inventoryLabelY = 139;
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
		if (menu.isReady()) {
			// The status icon uses texture rows v 18 when filled and v 0 otherwise.
			graphics.blit(PARTS, leftPos + 18, topPos + 50, 176, menu.isFilled() ? 18 : 0, 16, 16);
		}
		// Same 2x2 layout as the Mike screen, 16 pixels further right and 16 lower: 0 at top left,
		// 2 at top right, 1 at bottom left and 3 at bottom right.
		if (menu.hasComponent(0)) {
			graphics.blit(PARTS, leftPos + 40, topPos + 36, 209, 1, 23, 23);
		}
		if (menu.hasComponent(2)) {
			graphics.blit(PARTS, leftPos + 63, topPos + 36, 232, 1, 23, 23);
		}
		if (menu.hasComponent(1)) {
			graphics.blit(PARTS, leftPos + 40, topPos + 59, 209, 24, 23, 23);
		}
		if (menu.hasComponent(3)) {
			graphics.blit(PARTS, leftPos + 63, topPos + 59, 232, 24, 23, 23);
		}
		if (menu.hasComponent(5)) {
			// Slot 5 draws the 80x36 region at v 220 of the parts texture.
			graphics.blit(PARTS, leftPos + 91, topPos + 41, 176, 220, 80, 36);
		}
		// The info icon sits 16 pixels left of the panel, outside imageWidth, which is why render
		// tests its bounds by hand.
		graphics.blit(UTILITY, leftPos - 16, topPos + 16, 8, 0, 16, 16);
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
		graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		renderTooltip(graphics, mouseX, mouseY);
		// Half-open bounds that match the 16x16 icon: x from leftPos - 16 up to leftPos, and y
		// from topPos + 16 up to topPos + 32.
		if (mouseX >= leftPos - 16 && mouseX < leftPos
			&& mouseY >= topPos + 16 && mouseY < topPos + 32) {
			// The translated text is split on literal '$' characters, one tooltip line per piece,
			// so "A$B" shows as two lines.
			graphics.renderComponentTooltip(font, Arrays.stream(
				I18n.get("desc.gui.nuke_tsar").split("\\$")).map(Component::literal).toList(), mouseX, mouseY);
		}
	}
}
