/*
 * Shows the held wiring tool's name and its distance in metres to the start position stored on the
 * item. Nothing is drawn without a level and player, while a screen is open or the GUI is hidden,
 * or when no wiring tool with a stored start is held.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModEnergyNetContent;
import com.selnera.items.tool.ItemWiring;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Displays the distance to the stored wire start position on the HUD while
 * a wiring tool is held.
 */
public final class WiringHudOverlay {

	private WiringHudOverlay() {
	}

	public static void render(GuiGraphicsExtractor graphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null) return;
		if (mc.screen != null || mc.options.hideGui) return;
		ItemStack stack = mc.player.getItemInHand(InteractionHand.MAIN_HAND);
		// The main hand wins; the off hand is checked only when the main hand holds no wiring
		// tool.
		if (!(stack.getItem() instanceof ItemWiring)) stack = mc.player.getItemInHand(InteractionHand.OFF_HAND);
		if (!(stack.getItem() instanceof ItemWiring)) return;
		BlockPos start = ModEnergyNetContent.WIRE_START.get(stack).orElse(null);
		if (start == null) return;

		double dx = mc.player.getX() - start.getX();
		double dy = mc.player.getY() - start.getY();
		double dz = mc.player.getZ() - start.getZ();
		// Measured to the start block's minimum corner and truncated toward zero, so 3.9 shows as
		// 3m.
		String text = stack.getHoverName().getString() + ": " + (int) Math.sqrt(dx * dx + dy * dy + dz * dz) + "m";

		Font font = mc.font;
		int pX = 15;
		int pZ = 15;
		int longestLine = font.width(text);
		GuiDraw.fill(graphics, pX - 5, pZ - 5, pX + 5 + longestLine, pZ + 12, 0x80404040);
		GuiDraw.text(graphics, font, text, pX, pZ, 0xFF_FF_FF_FF, false);
    }
}
