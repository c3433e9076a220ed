/*
 * Draws the blast furnace screen: the background, a fuel bar with a progress bar stacked on top of
 * it, a lit indicator, and two needle gauges for the furnace's two tanks, plus labels and hover
 * tooltips. Every dynamic part reads the furnace from the menu on each frame and is skipped when
 * the furnace is null. Each gauge pushes a transform, draws a black needle and then a smaller
 * coloured needle over it, and pops the transform again.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBlastFurnace;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class GUIBlastFurnace extends CompatContainerScreen<ContainerBlastFurnace> {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_blast_furnace.png");

	public GUIBlastFurnace(ContainerBlastFurnace menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title, 176, 222);
	}
	
	@Override
	protected void extractLabels(GuiGraphicsExtractor fontRenderer, int mouseX, int mouseY) {
		GuiDraw.text(fontRenderer, this.font, this.title, imageWidth / 2 - font.width(this.title) / 2, 6, 0xFF404040, false);
		GuiDraw.text(fontRenderer, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

		TileEntityMachineBlastFurnace furnace = this.menu.getFurnace();
		if(furnace == null)
			return;

		// Fuel maps to a bar at most 26 pixels tall that is full at 38400, so 19200 fuel gives 13
		// pixels.
		int fuel = Math.round((float) furnace.fuel * 26.0F / 38400.0F);
		int maxProgress = 88;
		// Progress fills only the part of the 88-pixel column that the fuel bar leaves free: with
		// 13 pixels of fuel and progress 0.5, 75 pixels remain and 38 are drawn.
		int progress = Math.round(furnace.progress * ((float) maxProgress - (float) fuel));
		
		if(progress > 0)
			GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 106 - progress - fuel, 176.0F, 102.0F - (float) progress - (float) fuel, 56, progress, 256, 256);
		if(fuel > 0)
			GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 106 - fuel, 176.0F, 128.0F - (float) fuel, 56, fuel, 256, 256);

		if(furnace.isProgressing)
			GuiDraw.blit(graphics, TEXTURE, leftPos + 81, topPos + 64, 176.0F, 0.0F, 14, 14, 256, 256);
		
		drawGauge(graphics, leftPos + 34, topPos + 80, (double) furnace.tanks[0].getFill() / (double) furnace.tanks[0].getMaxFill(), 0x800000);
		drawGauge(graphics, leftPos + 34, topPos + 26, (double) furnace.tanks[1].getFill() / (double) furnace.tanks[1].getMaxFill(), 0x800000);
	}

	/**
	 * The clamped fill sweeps the needle through 270 degrees, from 45 degrees when empty to 315
	 * degrees when full, so 0.5 points it at 180 degrees.
	 */
	private static void drawGauge(GuiGraphicsExtractor graphics, int x, int y, double progress, int color) {
		progress = Math.max(0.0D, Math.min(1.0D, progress));

		float angle = (float) Math.toRadians(progress * 270.0D + 45.0D);

		GuiDraw.pushMatrix(graphics);
		GuiDraw.translate(graphics, x, y);
		GuiDraw.rotate(graphics, angle);
		// fillNeedle multiplies its lengths by 8, and this 1/8 scale brings them back to GUI size
		// while making each filled row an eighth of a pixel tall, which smooths the taper.
		GuiDraw.scale(graphics, 0.125F, 0.125F);

		// The larger black needle goes first so that a black rim shows around the coloured one
		// drawn over it.
		fillNeedle(graphics, 1.5D, 0xFF000000);
		fillNeedle(graphics, 1.0D, 0xFF000000 | (color & 0x00FFFFFF));

		GuiDraw.popMatrix(graphics);
	}

	/**
	 * Fills the needle one row at a time from y = -backLength to tipLength, with a half-width that
	 * falls linearly to zero at the tip; at multiplier 1 the rows run from -16 to 39 and are 8
	 * wide on each side at the back end.
	 */
	private static void fillNeedle(GuiGraphicsExtractor graphics, double multiplier, int color) {
		double tipLength = 5.0D * multiplier * 8.0D;
		double backLength = 2.0D * multiplier * 8.0D;
		double backSide = multiplier * 8.0D;

		double total = tipLength + backLength;
		int top = (int) Math.round(tipLength);
		int bottom = (int) Math.round(-backLength);

		for(int y = bottom; y < top; y++) {
			double halfWidth = backSide * (tipLength - y) / total;
			int width = (int) Math.round(halfWidth);

			if(width > 0)
				graphics.fill(-width, y, width, y + 1, color);
		}
	}
	
	/**
	 * The heat description for an empty slot 0 takes priority and returns early, but only while
	 * nothing is held on the cursor; otherwise the speed box and the two tank gauges are checked
	 * in that order.
	 */
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		TileEntityMachineBlastFurnace furnace = this.menu.getFurnace();
		if(furnace == null)
			return;

		if(menu.getCarried().isEmpty()) {
			Slot slot = menu.getSlot(0);
			if(isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY) && !slot.hasItem()) {
				List<String> list = furnace.burnModule.getHeatDesc();
				if(!list.isEmpty()) {
					GuiDraw.tooltip(graphics, this.font, list.stream().map(Component::literal).toList(), Optional.empty(), mouseX, mouseY);
					return;
				}
			}
		}
		
		if(in17(79, 62, 18, 18, mouseX, mouseY)) {
			// Speed is shown as a truncated percentage, so 1.25 displays as 125%.
			GuiDraw.tooltip(graphics, this.font, List.of(Component.literal("Speed: " + (int) (furnace.speed * 100) + "%")), Optional.empty(), mouseX, mouseY);
		} else if(in17(25, 71, 18, 18, mouseX, mouseY)) {
			GuiDraw.tooltip(graphics, this.font, GuiUtil.tankTooltip(furnace.tanks[0]), Optional.empty(), mouseX, mouseY);
		} else if(in17(25, 17, 18, 18, mouseX, mouseY)) {
			GuiDraw.tooltip(graphics, this.font, GuiUtil.tankTooltip(furnace.tanks[1]), Optional.empty(), mouseX, mouseY);
		}
	}
	
	/**
	 * The test is relative to the screen origin and is inclusive on the left edge but not the
	 * right; on y it excludes the top edge and includes the bottom one.
	 */
	private boolean in17(int x, int y, int w, int h, int mouseX, int mouseY) {
		int mx = mouseX - leftPos, my = mouseY - topPos;
		return x <= mx && x + w > mx && y < my && y + h >= my;
	}
}
