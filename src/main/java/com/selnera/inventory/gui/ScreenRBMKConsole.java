/*
 * Shows an RBMK console's SIDE by SIDE column grid, each cell tinted from green to red by its
 * heat. Clicks on the grid toggle a selection kept only on this screen. Clicks on the buttons send
 * orders that carry that selection, tagged with the menu's container id: rod levels, compressor
 * cycling, and cycling each of the console's screens. Rod and compressor orders also carry a
 * snapshot of every column.
 */
package com.selnera.inventory.gui;

import com.selnera.blockentity.machine.rbmk.ColumnSnapshot;
import com.selnera.blockentity.machine.rbmk.RBMKColumnType;
import com.selnera.inventory.container.MenuRBMKConsole;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RBMKConsoleAssignColumnsLayout;
import com.selnera.packet.layout.RBMKConsoleCompressorsLayout;
import com.selnera.packet.layout.RBMKConsoleCycleScreenLayout;
import com.selnera.packet.layout.RBMKConsoleManualLevelLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.tileentity.machine.rbmk.RBMKColumn;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The RBMK console: the reactor's 15 by 15 columns, each tinted by its heat; a click selects or
 * deselects a column. The buttons beside the grid move the selected control rods to 0, 25, 50, 75
 * or 100 percent, cycle the selected boilers' compression, and cycle what each of the six screens
 * shows. The selection goes with each order as the "columns" it applies to.
 */
public final class ScreenRBMKConsole extends RBMKContainerScreen<MenuRBMKConsole> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_console.png");
    /**
     * Grid width and height, taken from the console so the screen matches its column array.
     */
    private static final int SIDE = BlockEntityRBMKConsole.SIDE;
    /**
     * Row-major selection, the same layout as console.columns: index = y × SIDE + x. It lives only
     * on this screen and is lost when it closes.
     */
    private final boolean[] selected = new boolean[SIDE * SIDE];

    public ScreenRBMKConsole(MenuRBMKConsole menu, Inventory inventory, Component title) {
        // The panel is 244 by 172 pixels.
        super(menu, inventory, title, 244, 172);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
        BlockEntityRBMKConsole console = menu.blockEntity();
        if (console == null) return;
        // Cells are laid out in the same row-major order used by column() and selected.
        for (int i = 0; i < SIDE * SIDE; i++) {
            RBMKColumn column = console.columns[i];
            if (column == null) continue;
            // Cells are 10 pixels apart from 86, 11 on the panel. Index 17 with SIDE 15 gives
            // column 2, row 1, so x = leftPos + 106 and y = topPos + 21.
            int x = leftPos + 86 + (i % SIDE) * 10;
            int y = topPos + 11 + (i / SIDE) * 10;
            // Heat is scaled to 0–255 and capped at 255. A maxHeat of zero or less gives 0, which
            // avoids dividing by it. For example, heat 500 of 1000 gives 127.
            int heat = column.maxHeat <= 0 ? 0 : (int) Math.min(255, column.heat * 255 / column.maxHeat);
            // Red is heat and green is 255 − heat. So 127 gives 0xFF7F8000, cold is pure green and
            // 255 is pure red. Each fill is 9 pixels, leaving a 1-pixel gap.
            GuiDraw.fill(graphics, x, y, x + 9, y + 9, 0xFF000000 | heat << 16 | (255 - heat) << 8);
            // A selected cell gets a white 3-pixel square in its middle.
            if (selected[i]) GuiDraw.fill(graphics, x + 3, y + 3, x + 6, y + 6, 0xFFFFFFFF);
        }
    }

    /**
     * Overriding with nothing also leaves out the base labels, including the player inventory
     * title.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The console shows no title; the grid fills the panel.
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKConsole console = menu.blockEntity();
        int i = column(mouseX, mouseY);
        // Nothing is shown off the grid or over an empty cell.
        if (console == null || i < 0 || console.columns[i] == null) return;
        RBMKColumn column = console.columns[i];
        // The second line truncates both values to whole degrees, so 512.7 of 1000 reads "512 /
        // 1000°C".
        tooltip(graphics, GuiUtil.lines(column.type.name(), (int) column.heat + " / " + (int) column.maxHeat + "°C"), mouseX, mouseY);
    }

    /** The column under the mouse, or -1. */
    private int column(double mouseX, double mouseY) {
        // Math.floor keeps the left and top margins off the grid. A mouse 5 pixels left of it
        // gives -0.5, which floors to -1 and is rejected, whereas an int cast would round it to 0.
        int x = (int) Math.floor((mouseX - leftPos - 86) / 10);
        int y = (int) Math.floor((mouseY - topPos - 11) / 10);
        // A mouse 23 pixels right and 14 down from the grid corner gives x = 2, y = 1, so index
        // SIDE + 2.
        return x < 0 || x >= SIDE || y < 0 || y >= SIDE ? -1 : y * SIDE + x;
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        BlockEntityRBMKConsole console = menu.blockEntity();
        if (console == null) return false;
        int i = column(event.x(), event.y());
        if (i >= 0) {
            GuiUtil.playClickSound();
            // Any cell toggles, empty or not, and the grid is tested first, so its clicks never
            // reach the buttons.
            selected[i] = !selected[i];
            return true;
        }
        for (int k = 0; k < 5; k++) {
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 6, topPos + 11 + k * 16, 36, 14)) {
                // The five rod buttons are 16 pixels apart. Button k sets level 1.0 − k × 0.25, so
                // the top button gives 1.0 and the fifth gives 0.0.
                return send(RBMKConsoleManualLevelLayout.encode(menu.containerId, 1.0D - k * 0.25D, selected, false, snapshots(console)));
            }
        }
        // The compressor button sits beside the top rod button, at x = 44.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 11, 36, 14)) {
            return send(RBMKConsoleCompressorsLayout.encode(menu.containerId, selected, snapshots(console)));
        }
        for (int k = 0; k < console.screens.length; k++) {
            // Screen buttons sit in two columns, 38 apart, and rows 18 apart from y = 100. Screen
            // 5 is at x = 44, y = 136.
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 6 + (k % 2) * 38, topPos + 100 + (k / 2) * 18, 36, 16)) {
                // The columns are assigned before the cycle order is sent, so the screen is tied
                // to the current selection when it cycles.
                PacketWire.sendToServer(RBMKConsoleAssignColumnsLayout.encode(menu.containerId, k, selected));
                return send(RBMKConsoleCycleScreenLayout.encode(menu.containerId, k));
            }
        }
        return false;
    }

    /** Sends an order with a click. */
    private static boolean send(EncodedPayload order) {
        // Every order sent through here plays the click and reports the click as handled.
        GuiUtil.playClickSound();
        PacketWire.sendToServer(order);
        return true;
    }

    /** The console's columns as the orders read them. */
    private static ColumnSnapshot[] snapshots(BlockEntityRBMKConsole console) {
        // Empty columns stay null in the snapshot, at the same index as in console.columns.
        ColumnSnapshot[] data = new ColumnSnapshot[SIDE * SIDE];
        for (int i = 0; i < data.length; i++) {
            RBMKColumn column = console.columns[i];
            // The type is carried over by name, so RBMKColumnType needs a constant of the same
            // name, or valueOf throws IllegalArgumentException.
            if (column != null) data[i] = new ColumnSnapshot(RBMKColumnType.valueOf(column.type.name()), column.heat, column.maxHeat);
        }
        return data;
    }
}
