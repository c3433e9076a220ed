package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK graph panel: the history of the value on its channel, and its settings (on or off,
 * channel, label and colour); the save button sends them.
 */
public final class ScreenRBMKGraph extends RBMKPanelScreen {
    private final BlockEntityRBMKGraph panel;
    private boolean active;
    private EditBox channel;
    private EditBox label;
    private EditBox color;

    public ScreenRBMKGraph(BlockEntityRBMKGraph panel) {
        super("container.rbmkGraph", "gui_rbmk_graph", 200, 122);
        this.panel = panel;
    }

    @Override
    protected void initFields() {
        active = panel.active;
        channel = field(28, 78, 60, MAX_CHAN_LENGTH, panel.channel);
        label = field(92, 78, 60, 32, panel.label);
        color = field(156, 78, 40, 6, hex(panel.color));
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        if (active) blit(g, 8, 82, xSize, 0, 16, 16);
        // The history, scaled to its own largest value, as a line of points 3 pixels apart.
        long max = 1;
        for (long value : panel.history) max = Math.max(max, Math.abs(value));
        for (int i = 0; i < BlockEntityRBMKGraph.POINTS; i++) {
            int y = guiTop + 70 - (int) (panel.history[i] * 50 / max);
            GuiDraw.fill(g, guiLeft + 10 + i * 3, y, guiLeft + 12 + i * 3, y + 2, 0xFF000000 | panel.color);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        if (over(e, 8, 82, 16, 16)) {
            active = toggle(active);
            return true;
        }
        if (!over(e, xSize - 26, ySize - 22, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        data.putBoolean("active", active);
        data.putString("channel", channel.getValue());
        data.putString("label", label.getValue());
        int parsed;
        try {
            parsed = Integer.parseInt(color.getValue().trim(), 16);
        } catch (NumberFormatException ex) {
            parsed = panel.color;
        }
        data.putInt("color", parsed);
        send(panel.getBlockPos(), data);
        return true;
    }
}
