/*
 * Draws a top-down map of one horizontal layer of a recorded block set, with arrows to move
 * between layers inside the stored bounds. The bounds fix the square size and the layer count;
 * each frame scans the whole print and draws only the entries whose Y equals minY + layer.
 */
package com.selnera.inventory.gui;

import com.selnera.items.machine.PwrPrintData;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The PWR print: the reactor's blocks a layer at a time, each drawn as a square in its block's map colour; the arrows step through the layers. */
public class GUIScreenSlicePrinter extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_slice_printer.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 200;
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;
    /**
     * Parallel arrays: positions()[i] is a packed block position and states()[i] is its block
     * state.
     */
    private final PwrPrintData print;
    /**
     * Zero-based offset from minY, held between 0 and maxY - minY by the arrows.
     */
    private int layer;

    private int guiLeft;
    private int guiTop;

    public GUIScreenSlicePrinter(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Direction dir, PwrPrintData print) {
        super(Component.translatable("item.pwr_printer"));
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.print = print;
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Fits the longer footprint side into 160 px: a 7 by 9 footprint gives 160 / 9 = 17 px;
        // above 160 blocks the division would give 0, so it is held at 1.
        int size = Math.max(1, 160 / Math.max(maxX - minX + 1, maxZ - minZ + 1));
        for (int i = 0; i < print.positions().length; i++) {
            BlockPos pos = BlockPos.of(print.positions()[i]);
            if (pos.getY() != minY + layer) continue;
            int x = guiLeft + 8 + (pos.getX() - minX) * size;
            int y = guiTop + 8 + (pos.getZ() - minZ) * size;
            // Map colours are looked up against the client level at the block's recorded position;
            // the high byte makes them opaque.
            GuiDraw.fill(graphics, x, y, x + size, y + size, 0xFF000000 | print.states()[i].getMapColor(Minecraft.getInstance().level, pos).col);
        }
        // Shown 1-based against the number of layers in the bounds, for example Layer 1 / 4 for
        // minY 60 and maxY 63.
        String text = "Layer " + (layer + 1) + " / " + (maxY - minY + 1);
        GuiDraw.text(graphics, font, text, guiLeft + WIDTH / 2 - font.width(text) / 2, guiTop + HEIGHT - 16, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // Down stops at the first layer; up stops on the top one, where minY + layer equals maxY.
        if (over(event.x(), event.y(), 8, HEIGHT - 20, 18, 14) && layer > 0) layer--;
        else if (over(event.x(), event.y(), WIDTH - 26, HEIGHT - 20, 18, 14) && minY + layer < maxY) layer++;
        else return false;
        GuiUtil.playClickSound();
        return true;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
