/*
 * Draws the container screen for a two-stage device on a schematic texture. renderBg paints the
 * panel and then an overlay for each component slot that the menu reports as filled, plus a status
 * icon once the menu is ready. The menu is read on every frame, so the overlays follow the slots
 * as they change.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmNukeMikeScreen extends AbstractContainerScreen<HbmNukeMikeMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
		"textures/gui/weapon/ivy_mike_schematic.png");

	public HbmNukeMikeScreen(HbmNukeMikeMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = 176;
		imageHeight = 217;
		// The inventory label sits at y 123, near the bottom of the 217-pixel-tall panel.
		inventoryLabelY = 123;
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
		if (menu.isReady()) {
			// The status icon is drawn only when ready; its texture row is v 19 when filled and v
			// 1 otherwise.
			graphics.blit(TEXTURE, leftPos + 5, topPos + 35, 177, menu.isFilled() ? 19 : 1, 16, 16);
		}
		// Slot 5's 80x36 region (x 75 to 155) contains the regions of slots 6 and 7, so drawing in
		// the order 5, 6, 7 layers the smaller parts on top.
		if (menu.hasComponent(5)) {
			graphics.blit(TEXTURE, leftPos + 75, topPos + 25, 176, 49, 80, 36);
		}
		if (menu.hasComponent(6)) {
			graphics.blit(TEXTURE, leftPos + 79, topPos + 30, 180, 88, 58, 26);
		}
		if (menu.hasComponent(7)) {
			graphics.blit(TEXTURE, leftPos + 140, topPos + 30, 240, 88, 12, 26);
		}
		// Slots 0 to 3 fill a 2x2 grid of 23-pixel squares: 0 at top left, 2 at top right, 1 at
		// bottom left and 3 at bottom right.
		if (menu.hasComponent(0)) {
			graphics.blit(TEXTURE, leftPos + 24, topPos + 20, 209, 1, 23, 23);
		}
		if (menu.hasComponent(2)) {
			graphics.blit(TEXTURE, leftPos + 47, topPos + 20, 232, 1, 23, 23);
		}
		if (menu.hasComponent(1)) {
			graphics.blit(TEXTURE, leftPos + 24, topPos + 43, 209, 24, 23, 23);
		}
		if (menu.hasComponent(3)) {
			graphics.blit(TEXTURE, leftPos + 47, topPos + 43, 232, 24, 23, 23);
		}
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		// The title is centred on the panel width at y 4.
		graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 4, 0xFF404040, false);
		graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF404040, false);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Slot and item tooltips are drawn after the rest of the screen so they appear on top.
		renderTooltip(graphics, mouseX, mouseY);
	}
}
