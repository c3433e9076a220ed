/*
 * Queues GUI drawing on a GuiGraphicsExtractor: defer replays a draw later under the pose current
 * at call time, and the tooltip helpers set a tooltip for the next frame. cyclingStackTooltip
 * spreads item stacks over rows, highlights one that rotates with GUI ticks, names it underneath,
 * then passes the rows to stackTooltip.
 */
package com.selnera.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/** Shared GUI primitives. */
public final class GUIElements {

	private GUIElements() {
	}

	public static void defer(GuiGraphicsExtractor graphics, Consumer<GuiGraphicsExtractor> draw) {
		// Copy the pose now, because the live matrix may change before the deferred draw runs.
		Matrix3x2f pose = new Matrix3x2f(graphics.pose());
		graphics.hbm$defer(deferred -> {
			// Pushing before overwriting and popping afterwards leaves the deferred graphics' own
			// pose unchanged.
			deferred.pose().pushMatrix();
			deferred.pose().set(pose);
			draw.accept(deferred);
			deferred.pose().popMatrix();
		});
	}

	public static void headedTooltip(GuiGraphicsExtractor graphics, Font font, List<Component> lines, int x, int y) {
		graphics.setTooltipForNextFrame(font, lines, Optional.empty(), x, y, null, true);
	}

	public static void stackTooltip(GuiGraphicsExtractor graphics, Font font, List<List<StackTooltip.Cell>> rows, int x, int y) {
		graphics.setTooltipForNextFrame(font, List.of(), Optional.of(new StackTooltip(rows)), x, y);
	}

	public static void cyclingStackTooltip(GuiGraphicsExtractor graphics, Font font, @Nullable Component header, List<ItemStack> stacks, int x, int y) {
		// An empty list sets no tooltip at all.
		if (stacks.isEmpty()) return;
		int n = stacks.size();
		// highlighted stack advances once every 20 GUI ticks
		int active = n > 1 ? (int)((Minecraft.getInstance().gui.hud.getGuiTicks() / 20L) % n) : -1;
		// Up to 9 stacks use one row, 10 to 23 use two, and 24 or more use three.
		int rowCount = n < 10 ? 1 : n < 24 ? 2 : 3;
		List<List<StackTooltip.Cell>> rows = new ArrayList<>(rowCount + 2);
		if (header != null) rows.add(List.of(new StackTooltip.Text(header)));
		for (int r = 0; r < rowCount; r++) {
			int lo = rowStart(r, rowCount, n);
			int hi = rowStart(r + 1, rowCount, n);
			List<StackTooltip.Cell> cells = new ArrayList<>(hi - lo);
			for (int i = lo; i < hi; i++) cells.add(new StackTooltip.Stack(stacks.get(i), i == active));
			rows.add(cells);
		}
		// With a single stack, active is -1, so stack 0 is named.
		rows.add(List.of(new StackTooltip.Text(stacks.get(Math.max(active, 0)).getHoverName())));
		stackTooltip(graphics, font, rows, x, y);
	}

	/** Index of the first stack in the given row when n stacks are spread over rowCount rows. */
	private static int rowStart(int row, int rowCount, int n) {
		// For n=10 over three rows, starts are 0, 4, 7 and 10, giving rows of 4, 3 and 3.
		return rowCount == 3 ? (row * n + 2) / 3 : row * n / rowCount;
	}
}
