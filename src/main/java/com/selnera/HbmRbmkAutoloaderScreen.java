/*
 * Shows the autoloader menu over a 176×182 texture. The title and the current threshold percent
 * are centred. Two 12-pixel buttons send ids 0 and 1 to the server menu's button handler. The same
 * hit boxes decide both clicks and tooltips, so moving a button means changing both copies of its
 * bounds.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public final class HbmRbmkAutoloaderScreen extends AbstractContainerScreen<HbmRbmkAutoloaderMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
			"textures/gui/machine/gui_autoloader.png");

	public HbmRbmkAutoloaderScreen(HbmRbmkAutoloaderMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		imageWidth = 176;
		imageHeight = 182;
		// Places the inventory label just above the player grid, which starts at y 100.
		inventoryLabelY = 88;
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 6, 0xFFFFFFFF, false);
		// Data value 0 is the extraction threshold, shown as, for example, "50%".
		String percent = menu.cycle() + "%";
		guiGraphics.drawString(font, percent, (imageWidth - font.width(percent)) / 2, 23, 0xFF00FF00, false);
		guiGraphics.drawString(font, playerInventoryTitle, 8, 88, 0xFF404040, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int id = -1;
		// Bounds are relative to the texture corner: x from 74 up to but not including 86, y from
		// 37 through 48. A click at relative (80, 40) picks id 0, and one at (95, 40) picks id 1.
		if (mouseX >= leftPos + 74 && mouseX < leftPos + 86 && mouseY > topPos + 36 && mouseY <= topPos + 48) {
			id = 0;
		} else if (mouseX >= leftPos + 90 && mouseX < leftPos + 102 && mouseY > topPos + 36 && mouseY <= topPos + 48) {
			id = 1;
		}
		// Any mouse button on a button area sends the click, plays the sound locally and consumes
		// the event before slot handling.
		if (id >= 0 && minecraft != null && minecraft.gameMode != null) {
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
			minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F);
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		if (mouseX >= leftPos + 74 && mouseX < leftPos + 86 && mouseY > topPos + 36 && mouseY <= topPos + 48) {
			guiGraphics.renderTooltip(font, Component.literal("Decrease extraction threshold by 5%"), mouseX, mouseY);
		} else if (mouseX >= leftPos + 90 && mouseX < leftPos + 102 && mouseY > topPos + 36 && mouseY <= topPos + 48) {
			guiGraphics.renderTooltip(font, Component.literal("Increase extraction threshold by 5%"), mouseX, mouseY);
		} else {
			// Away from the buttons, the usual slot item tooltips apply.
			renderTooltip(guiGraphics, mouseX, mouseY);
		}
	}
}
