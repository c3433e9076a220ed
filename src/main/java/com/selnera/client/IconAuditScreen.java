/*
 * Draws a non-pausing screen with a grid of framed 16-pixel slots and renders item stacks into
 * them, in one of two palettes. The static layout helpers depend only on slot index and GUI width,
 * so other code can reproduce the same slot positions. The background draws frames for `slots`
 * cells, and the foreground draws stacks up to whichever is smaller, the list size or `slots`.
 */
package com.selnera.client;

import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Shows an item grid for inventory icon audit.
 */
public final class IconAuditScreen extends CompatScreen {

    /**
     * Grid pitch in pixels. Each cell holds a 16-pixel slot plus its one-pixel frame.
     */
    public static final int CELL = 32;
    public static final int INSET = 8;
    public static final int MARGIN = 4;

    /** Background colour of the default palette. */
    public static final int BACKGROUND = 0xFFC6C6C6;

    /** Per palette: screen background, slot fill, top-left slot edge, bottom-right slot edge. */
    private static final int[][] COLOURS = {
            {0xFFC6C6C6, 0xFF8B8B8B, 0xFF373737, 0xFFFFFFFF},
            {0xFF2050A0, 0xFFA02050, 0xFF20A050, 0xFF000000}
    };

    private final List<ItemStack> stacks;
    private final int slots;
    private final int[] colours;

    /**
     * alt picks the second palette. The stack list is stored as given, not copied.
     */
    public IconAuditScreen(List<ItemStack> stacks, int slots, boolean alt) {
        super(Component.literal("hbm icon audit"));
        this.stacks = stacks;
        this.slots = slots;
        this.colours = COLOURS[alt ? 1 : 0];
    }

    /**
     * Never below 1, even when the width is smaller than INSET. For example, a width of 200 gives
     * (200 - 8) / 32 = 6 columns.
     */
    public static int columns(int guiWidth) {
        return Math.max(1, (guiWidth - INSET) / CELL);
    }

    /**
     * Same formula as columns, applied to height.
     */
    public static int rows(int guiHeight) {
        return Math.max(1, (guiHeight - INSET) / CELL);
    }

    /** X position of the slot with the given index. */
    public static int slotX(int index, int guiWidth) {
        // With a width of 200 there are 6 columns, so index 7 lands in column 1 and x is 4 + 32 +
        // 8 = 44.
        return MARGIN + (index % columns(guiWidth)) * CELL + INSET;
    }

    /**
     * Takes the width because the row is index divided by the column count. Index 7 at width 200
     * is in row 1, so y is 44.
     */
    public static int slotY(int index, int guiWidth) {
        return MARGIN + (index / columns(guiWidth)) * CELL + INSET;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int[] c = colours;
        GuiDraw.fill(graphics, 0, 0, width, height, c[0]);
        for (int i = 0; i < slots; i++) {
            int x = slotX(i, width);
            int y = slotY(i, width);
            // Fills an 18 by 18 block with the slot colour, then paints the top and left edges in
            // the first edge colour and the bottom and right edges in the second.
            GuiDraw.fill(graphics, x - 1, y - 1, x + 16 + 1, y + 16 + 1, c[1]);
            GuiDraw.fill(graphics, x - 1, y - 1, x + 16, y, c[2]);
            GuiDraw.fill(graphics, x - 1, y, x, y + 16, c[2]);
            GuiDraw.fill(graphics, x, y + 16, x + 17, y + 17, c[3]);
            GuiDraw.fill(graphics, x + 16, y, x + 17, y + 16, c[3]);
        }
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Stops at `slots` even when more stacks are given. Empty stacks leave their slot blank.
        for (int i = 0; i < stacks.size() && i < slots; i++) {
            ItemStack stack = stacks.get(i);
            if (!stack.isEmpty()) {
                GuiDraw.item(graphics, stack, slotX(i, width), slotY(i, width));
            }
        }
    }
}
