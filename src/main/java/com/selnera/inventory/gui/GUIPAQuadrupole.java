/*
 * Draws the quadrupole screen: a fixed background first, then the power bar, three status lamps,
 * the fitted coil's sprite and two coolant tanks. Once the menu reports a machine, these are read
 * from that machine each frame. Labels and tooltips reuse the shared base helpers, with the same
 * screen offsets as the drawn widgets so hover areas match them.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPAQuadrupole;
import com.selnera.items.machine.ItemPACoil;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;
import com.selnera.tileentity.machine.albion.TileEntityPAQuadrupole;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

public class GUIPAQuadrupole extends GUIPABase<ContainerPAQuadrupole> {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/particleaccelerator/gui_quadrupole.png");

	public GUIPAQuadrupole(ContainerPAQuadrupole menu, Inventory playerInventory, Component title) {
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
		TileEntityPAQuadrupole quadrupole = menu.getMachine();
		// Without a machine only the plain background is shown, since every later step reads
		// machine fields.
		if (quadrupole == null) {
			return;
		}

		drawPowerBar(graphics, x + 26, y + 18, quadrupole.power, quadrupole.getMaxPower());
		// Lamps sit in one row at y+64, spaced 10 pixels apart, and each lights on its own
		// condition.
		if (quadrupole.power >= 100000L) {
			drawLamp(graphics, x + 65, y + 64);
		}

		// Temperature is rounded up before the compare, so 123.4 becomes 124 and leaves the lamp
		// off, while 122.6 becomes 123 and lights it.
		if (Math.ceil(quadrupole.temperature) <= 123.0) {
			drawLamp(graphics, x + 75, y + 64);
		}

		// A null type from slot 1 means neither the third lamp nor any coil sprite is drawn.
		ItemPACoil.EnumCoilType coil = ItemPACoil.typeOf(quadrupole.inventory.getStackInSlot(1));
		if (coil != null) {
			drawLamp(graphics, x + 85, y + 64);
			// Coil sprites are 28-pixel squares in a 2x2 grid at texture u 200 or 228 and v 0 or
			// 28, all drawn at the same screen spot.
			switch (coil) {
				case GOLD -> GuiDraw.blit(graphics, TEXTURE, x + 65, y + 30, 200, 0, 28, 28, 256, 256);
				case NIOBIUM -> GuiDraw.blit(graphics, TEXTURE, x + 65, y + 30, 228, 0, 28, 28, 256, 256);
				case BSCCO -> GuiDraw.blit(graphics, TEXTURE, x + 65, y + 30, 200, 28, 28, 28, 256, 256);
				case CHLOROPHYTE -> GuiDraw.blit(graphics, TEXTURE, x + 65, y + 30, 228, 28, 28, 28, 256, 256);
			}
		}

		drawTank(graphics, quadrupole.coolantTanks[0], x + 116, y + 36);
		drawTank(graphics, quadrupole.coolantTanks[1], x + 134, y + 36);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		drawTitleAndInventory(graphics, -9, 6, 0xFFFFFF);
		drawTemperature(graphics, 118, 22, 148, 12);
	}

	@Override
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Offsets 26,18 and 116,36 are the power bar and first tank positions used in the
		// background.
		commonTooltip(graphics, mouseX, mouseY, 26, 18, 116, 36);
	}
}
