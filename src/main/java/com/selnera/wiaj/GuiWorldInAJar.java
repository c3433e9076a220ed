/*
 * Opens a full-screen view of one cannery: the constructor takes the title from the cannery's name
 * key and builds its jar world once, which world() then hands out. Each frame darkens the whole
 * screen and draws the icon, title and translated lines from a point left of and above the centre.
 */
package com.selnera.wiaj;

import com.selnera.wiaj.cannery.CanneryBase;

import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Shows a cannery: the item it explains with its title, and the explanation line by line. */
public class GuiWorldInAJar extends CompatScreen {

	private final CanneryBase cannery;
	private final WorldInAJar world;

	public GuiWorldInAJar(CanneryBase cannery) {
		super(Component.translatable(cannery.getName()));
		this.cannery = cannery;
		this.world = cannery.createWorld();
	}

	public static void open(CanneryBase cannery) {
		Minecraft.getInstance().setScreen(new GuiWorldInAJar(cannery));
	}

	public WorldInAJar world() {
		return world;
	}

	@Override
	protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		GuiDraw.fill(graphics, 0, 0, width, height, 0xE0000000);
		int x = width / 2 - 100;
		int y = height / 2 - 60;
		GuiDraw.item(graphics, cannery.getIcon(), x, y);
		GuiDraw.text(graphics, font, getTitle(), x + 20, y + 4, 0xFFFFFFFF, true);
		for (String line : cannery.getLines()) {
			// y steps 12 before each line and the text is drawn 12 below that, so the first line
			// sits 24 pixels under the icon row and the next ones follow every 12.
			y += 12;
			GuiDraw.text(graphics, font, Component.translatable(line), x, y + 12, 0xFFD0D0D0, false);
		}
	}
}
