/*
 * Draws the supercomputer's processing screen on top of the shared processor screen base, which it
 * feeds with the texture, the recipe selector position, the computer's single module and the
 * machine's position. Each step reads the computer from the menu and stops when it is null, and
 * the hooks then return a null module array and BlockPos.ZERO. Power, progress, status LEDs and
 * two fluid tanks are drawn from the computer's fields.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineSuperComputer;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

public class GUIMachineSuperComputer extends GuiInfoContainerProcessor<ContainerMachineSuperComputer> {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_supercomputer.png");

	public GUIMachineSuperComputer(ContainerMachineSuperComputer menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title, 176, 211);
	}

	/**
	 * One selector entry at x 7 and y 80, with a third value of 1 handed to the base class as
	 * given.
	 */
	@Override
	public int[][] getSelectorPositions() {
		return new int[][] {{ 7, 80, 1 }};
	}

	@Override
	public Identifier getTexture() {
		return TEXTURE;
	}

	@Override
	protected ModuleMachineBase @Nullable [] processorModules() {
		TileEntityMachineSuperComputer te = menu.getComputer();
		// A one-element array wraps the computer's only module, and null means no computer is
		// present.
		return te == null ? null : new ModuleMachineBase[]{te.computerModule};
	}

	@Override
	protected BlockPos machinePos() {
		TileEntityMachineSuperComputer te = menu.getComputer();
		// Returns BlockPos.ZERO when no computer is present.
		return te == null ? BlockPos.ZERO : te.getBlockPos();
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// The title is centred on x 70 rather than on the image centre.
		GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFF404040, false);
		GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
		TileEntityMachineSuperComputer computer = menu.getComputer();
		if (computer == null) return;
		// Full power gives a 61 px bar, and a maxPower of zero or less yields no bar instead of
		// dividing by zero; 250 of 1000 gives 15 px.
		int powerBar = computer.maxPower <= 0 ? 0 : (int) (computer.power * 61 / computer.maxPower);
		// The bar grows upward from y 79 and takes the bottom part of the texture strip.
		if (powerBar > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 79 - powerBar, 176, 61 - powerBar, 16, powerBar, 256, 256);
		if (computer.computerModule.progress > 0) {
			// Progress is scaled by 70 and rounded up, so any positive progress shows at least 1
			// px; 0.5 gives 35 px.
			int progressWidth = (int) Math.ceil(70.0D * computer.computerModule.progress);
			GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 81, 176, 61, progressWidth, 16, 256, 256);
		}
		// The LED positions and texture offsets are handed to the shared base along with the state
		// it checks.
		renderStandardLEDs(graphics, computer.didProcess, computer.computerModule.getRecipe(), computer.power, 51, 76, 195, 0);
		renderRecipeIcons(graphics);
		// Both tanks are drawn at y 70, which is the bottom of their 54 to 70 hover rectangles.
		GuiUtil.tankHorizontal(graphics, computer.inputTank, leftPos + 8, topPos + 70, 52, 16);
		GuiUtil.tankHorizontal(graphics, computer.outputTank, leftPos + 80, topPos + 70, 52, 16);
	}

	@Override
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Base tooltips are drawn first, then at most one of the tank or energy tooltips below.
		super.extractOwnTooltip(graphics, mouseX, mouseY);
		TileEntityMachineSuperComputer computer = menu.getComputer();
		if (computer == null) return;
		if (GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 54, 52, 16)) GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(computer.inputTank), mouseX, mouseY);
		else if (GuiUtil.hover(mouseX, mouseY, leftPos + 80, topPos + 54, 52, 16)) GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(computer.outputTank), mouseX, mouseY);
		else if (GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 61)) GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(computer.power, computer.maxPower), mouseX, mouseY);
	}
}
