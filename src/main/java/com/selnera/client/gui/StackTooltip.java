package com.selnera.client.gui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * A tooltip made of rows of text and item stacks. Rows holding a stack are drawn taller than
 * rows holding only text.
 */
public record StackTooltip(List<List<Cell>> rows) implements TooltipComponent {

	/** One slot in a tooltip row, either text or a rendered stack. */
	public sealed interface Cell permits Text, Stack {
	}

	/** A line of text, drawn wherever the cell sits in its row. */
	public record Text(Component text) implements Cell {
	}

	/** An item drawn with its decorations, optionally highlighted. */
	public record Stack(ItemStack stack, boolean highlight) implements Cell {
	}

	/**
	 * An empty row holds no stack, so it is sized as a text row.
	 */
	private static boolean holdsStack(List<Cell> row) {
		for (Cell cell : row) {
			if (cell instanceof Stack)
				return true;
		}
		return false;
	}

	public static final class Renderer implements ClientTooltipComponent {

		private final List<List<Cell>> rows;

		public Renderer(StackTooltip data) {
			rows = data.rows;
		}

		@Override
		public int getHeight(Font font) {
			// The starting 2 covers the extra gap drawn after the first row; each row then adds 18
			// with a stack, else 10. One text row plus one stack row gives 2 + 10 + 18 = 30.
			int height = 2;
			for (List<Cell> row : rows)
				height += holdsStack(row) ? 18 : 10;
			return height;
		}

		@Override
		public int getWidth(Font font) {
			int width = 0;
			for (List<Cell> row : rows) {
				int rowWidth = 0;
				for (int c = 0; c < row.size(); c++)
					// A text cell's 2px gap counts only where another cell follows it.
					rowWidth += row.get(c) instanceof Text(Component text) ? font.width(text) + (c + 1 < row.size() ? 2 : 0) : 18;
				width = Math.max(width, rowWidth);
			}
			return width;
		}

		@Override
		public void extractImage(Font font, int mouseX, int mouseY, int width, int height, GuiGraphicsExtractor graphics) {
			int rowY = mouseY;
			for (int r = 0; r < rows.size(); r++) {
				List<Cell> row = rows.get(r);
				boolean hasStack = holdsStack(row);
				int x = mouseX;
				for (Cell cell : row) {
					switch (cell) {
						case Text(Component text) -> {
							// text is centred vertically against the 16px items in mixed rows
							graphics.text(font, text, x, hasStack ? rowY + 4 : rowY, 0xFFFFFFFF, true);
							x += font.width(text) + 2;
						}
						case Stack(ItemStack stack, boolean highlight) -> {
							if (highlight) {
								// The red fill overhangs the 16px item by one pixel per side,
								// leaving a border once grey covers the middle; the item draws
								// last, on top.
								graphics.fill(x - 1, rowY - 1, x + 17, rowY + 17, 0xFFFF0000);
								graphics.fill(x, rowY, x + 16, rowY + 16, 0xFFB0B0B0);
							}
							graphics.item(stack, x, rowY);
							graphics.itemDecorations(font, stack, x, rowY);
							x += 18;
						}
					}
				}
				// This 2px gap after the first row must stay matched with the starting height in
				// getHeight.
				rowY += (hasStack ? 18 : 10) + (r == 0 ? 2 : 0);
			}
		}
	}
}
