/*
 * Editor and viewer for a graph panel with one row per BlockEntityRBMKGraph.GRAPHS. Each frame it
 * plots every graph's stored samples, scaled to that graph's own low and high values. Toggles and
 * edits stay local until the save button is pressed. Saving sends active, channel and label for
 * each graph, plus one colour shared by the whole panel, keyed by name plus index, with the
 * panel's block position.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK graph panel: the samples of its two graphs, and their settings (each on or off, its
 * channel and label, and the panel's colour); the save button sends them.
 */
public final class ScreenRBMKGraph extends RBMKPanelScreen {
    /**
     * The row count follows the block entity's constant, so the arrays resize with it.
     */
    private static final int UNITS = BlockEntityRBMKGraph.GRAPHS;

    private final BlockEntityRBMKGraph panel;
    private final boolean[] active = new boolean[UNITS];
    private final EditBox[] channel = new EditBox[UNITS];
    private final EditBox[] label = new EditBox[UNITS];
    /**
     * One colour for the whole panel, set up in initFields.
     */
    private EditBox color;

    public ScreenRBMKGraph(BlockEntityRBMKGraph panel) {
        super("container.rbmkGraph", "gui_rbmk_graph", 200, 122);
        this.panel = panel;
    }

    @Override
    protected void initFields() {
        for (int i = 0; i < UNITS; i++) {
            var u = panel.graphs[i];
            active[i] = u.active;
            channel[i] = field(28, 56 + i * 22, 60, MAX_CHAN_LENGTH, u.rtty);
            label[i] = field(92, 56 + i * 22, 60, 32, u.label);
        }
        // The single colour field sits beside the first row, at y 56.
        color = field(156, 56, 40, 6, hex(panel.color));
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        for (int i = 0; i < UNITS; i++) {
            // The lit lamp sprite is read at u = xSize, just right of the panel.
            if (active[i]) blit(g, 8, 60 + i * 22, xSize, 0, 16, 16);
            // The samples, between the graph's lowest and highest value, as points 6 pixels apart.
            var u = panel.graphs[i];
            long low = u.low();
            // The span is clamped to at least 1 so a flat graph does not divide by zero; its
            // points all sit at guiTop + 48. For example, with low 100, high 400 and a value of
            // 250: 150 / 300 * 30 = 15, so y = guiTop + 33.
            double span = Math.max(1L, u.high() - low);
            for (int k = 0; k < BlockEntityRBMKGraph.SAMPLES; k++) {
                int y = guiTop + 48 - (int) ((u.values[k] - low) / span * 30);
                // Each sample is a 2x2 point, 6 pixels right of the last. The panel colour is ORed
                // with 0xFF000000 to make it opaque.
                GuiDraw.fill(g, guiLeft + 10 + k * 6, y, guiLeft + 12 + k * 6, y + 2, 0xFF000000 | panel.color);
            }
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        for (int i = 0; i < UNITS; i++) {
            if (over(e, 8, 60 + i * 22, 16, 16)) {
                active[i] = toggle(active[i]);
                return true;
            }
        }
        // The save button is 18x18 at x xSize - 26, y ySize - 22.
        if (!over(e, xSize - 26, ySize - 22, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        for (int i = 0; i < UNITS; i++) {
            data.putBoolean("active" + i, active[i]);
            data.putString("channel" + i, channel[i].getValue());
            data.putString("label" + i, label[i].getValue());
        }
        int parsed;
        try {
            parsed = Integer.parseInt(color.getValue().trim(), 16);
        } catch (NumberFormatException ex) {
            // Text that is not hex keeps the panel's current colour rather than sending 0.
            parsed = panel.color;
        }
        data.putInt("color", parsed);
        send(panel.getBlockPos(), data);
        return true;
    }
}
