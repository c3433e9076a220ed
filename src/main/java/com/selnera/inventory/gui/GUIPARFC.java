/*
 * Draws the RFC screen over its background: a power bar and two coolant tanks, read from the
 * menu's machine each frame. Labels show only the player inventory title plus the temperature.
 * Tooltips use the same offsets as the drawn bar and tank.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPARFC;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;
import com.selnera.tileentity.machine.albion.TileEntityPARFC;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

public class GUIPARFC extends GUIPABase<ContainerPARFC> {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/particleaccelerator/gui_rfc.png");

	public GUIPARFC(ContainerPARFC menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected Identifier texture() {
		return TEXTURE;
	}

	@Override
	protected @Nullable TileEntityCooledBase machine() {
		return menu.getMachine();
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int x = leftPos;
		int y = topPos;
		GuiDraw.blit(graphics, TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);
		TileEntityPARFC rfc = menu.getMachine();
		// With no machine only the background is drawn, because the bar and tanks need its power
		// and tank fields.
		if (rfc == null) {
			return;
		}

		drawPowerBar(graphics, x + 53, y + 18, rfc.power, rfc.getMaxPower());
		drawTank(graphics, rfc.coolantTanks[0], x + 89, y + 36);
		drawTank(graphics, rfc.coolantTanks[1], x + 107, y + 36);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Only the player inventory title is written, at imageHeight - 96 + 2, which is 94 pixels
		// above the bottom edge, in opaque dark grey.
		GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
		drawTemperature(graphics, 91, 22, 121, 12);
	}

	@Override
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Passes 53,18 and 89,36, the power bar and first tank positions from the background, so
		// hover areas line up with what is drawn.
		commonTooltip(graphics, mouseX, mouseY, 53, 18, 89, 36);
	}
}
