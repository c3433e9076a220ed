/*
 * Draws the soldering station's screen from one 256x256 texture and sends clicks on the collision
 * prevention toggle to the server. Each draw, tooltip and click step fetches the station from the
 * menu and does nothing more when it is null. Bars and indicators read the station's power,
 * progress, consumption and tank fields directly. The same pixel rectangles drive drawing, hover
 * tests and the click test, so moving an element means changing each place its coordinates appear.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineSolderingStation;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Also feeds the upgrade info panel by handing out the station as its provider.
 */
public class GUIMachineSolderingStation extends CompatContainerScreen<ContainerMachineSolderingStation> implements IUpgradeInfoProviderSource {

	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_soldering_station.png");
	/**
	 * The fluid rectangle constants are shared by the tank drawing and its hover test, with
	 * FLUID_TOP as the rectangle's top edge.
	 */
	private static final int FLUID_X = 35;
	private static final int FLUID_TOP = 63;
	private static final int FLUID_W = 34;
	private static final int FLUID_H = 16;
	/**
	 * INFO_X and INFO_Y place the 8x8 info panel, used both when drawing it and when testing
	 * hover.
	 */
	private static final int INFO_X = 78;
	private static final int INFO_Y = 67;

	public GUIMachineSolderingStation(ContainerMachineSolderingStation menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title, 176, 204);
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
		TileEntityMachineSolderingStation te = menu.getStation();
		if (te == null) return;
		if (te.collisionPrevention) GuiDraw.blit(graphics, TEXTURE, leftPos + 5, topPos + 66, 192, 14, 10, 10, 256, 256);
		// The bar is 52 px tall at full power and scales linearly, and Math.max keeps a zero
		// maxPower from dividing by zero; for power 500 of 1000 the bar is 26 px.
		int powerBar = (int) (te.power * 52 / Math.max(te.maxPower, 1));
		// The bar grows upward from a bottom edge at y 70 and takes the matching lower part of the
		// texture strip, so 26 px starts at y 44 and source v 26.
		if (powerBar > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 70 - powerBar, 176, 52 - powerBar, 16, powerBar, 256, 256);
		// Progress fills up to 33 px with integer division rounding down, so progress 10 of
		// processTime 30 gives 11 px.
		int progressBar = te.progress * 33 / Math.max(te.processTime, 1);
		if (progressBar > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 72, topPos + 28, 192, 0, progressBar, 14, 256, 256);
		// Lit only while stored power covers at least one consumption amount.
		if (te.power >= te.consumption) GuiDraw.blit(graphics, TEXTURE, leftPos + 156, topPos + 4, 176, 52, 9, 12, 256, 256);
		GuiUtil.drawInfoPanel(graphics, leftPos + INFO_X, topPos + INFO_Y, 8);
		// The tank is given y FLUID_TOP + 16, which is the bottom of the 63 to 79 hover rectangle.
		GuiUtil.tankHorizontal(graphics, te.tank, leftPos + FLUID_X, topPos + FLUID_TOP + 16, FLUID_W, FLUID_H);
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Centres the title across the image, then shifts it 18 px left.
		GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2 - 18, 6, 0xFF404040, false);
		GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
	}

	/**
	 * The else-if chain shows at most one tooltip per frame, checked in the order fluid, power,
	 * toggle, info; the upgrade info tooltip is anchored at the panel corner rather than at the
	 * cursor.
	 */
	protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		TileEntityMachineSolderingStation te = menu.getStation();
		if (te == null) return;
		int left = leftPos;
		int top = topPos;
		if (GuiUtil.hover(mouseX, mouseY, left + FLUID_X, top + FLUID_TOP, FLUID_W, FLUID_H)) GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(te.tank), mouseX, mouseY);
		else if (GuiUtil.hover(mouseX, mouseY, left + 152, top + 18, 16, 52)) GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, te.maxPower), mouseX, mouseY);
		else if (GuiUtil.hover(mouseX, mouseY, left + 5, top + 66, 10, 10)) GuiUtil.tooltip(graphics, font, List.of(Component.literal("Recipe Collision Prevention: ").append(te.collisionPrevention ? Component.literal("ON").withStyle(ChatFormatting.GREEN) : Component.literal("OFF").withStyle(ChatFormatting.RED)), Component.literal("Prevents no-fluid recipes from being processed"), Component.literal("when fluid is present.")), mouseX, mouseY);
		else if (GuiUtil.hover(mouseX, mouseY, left + INFO_X, top + INFO_Y, 8, 8)) GuiUtil.tooltip(graphics, font, GuiUtil.upgradeInfo(te), left + INFO_X, top + INFO_Y);
	}

	@Override
	public IUpgradeInfoProvider getUpgradeInfoProvider() {
		// Returns null when the menu has no station.
		return menu.getStation();
	}

	@Override
	protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
		TileEntityMachineSolderingStation te = menu.getStation();
		// The hit box is the same 10x10 square where the collision prevention indicator is drawn.
		if (te != null && GuiUtil.hover(event.x(), event.y(), leftPos + 5, topPos + 66, 10, 10)) {
			GuiUtil.playClickSound();
			// the collision prevention button sends an empty control event to the station
			GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(te.getBlockPos(), new CompoundTag()));
			// Returning true consumes the click, and any other click returns false without being
			// handled here.
			return true;
		}
		return false;
	}
}
