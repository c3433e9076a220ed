/*
 * Editor for an indicator panel's six rows. initFields copies each row's active flag, channel,
 * label, colour, min and max from panel.indicators. Lamp toggles and text edits change only this
 * screen. Pressing save packs every row into one CompoundTag, keyed by field name plus row index
 * (for example "color5"), and sends it with the panel's block position. Rows are 22 pixels apart
 * from y 22, and each lamp is drawn 4 pixels lower than its fields.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;

import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK indicator panel: six lamps, each lit while the value on its channel lies between its min and max. Each row is switched on or off by the lamp at its left; the
 * save button sends every row to the panel.
 */
public final class ScreenRBMKIndicator extends RBMKPanelScreen {
    /**
     * Row count; all arrays here are sized from it.
     */
    private static final int UNITS = 6;
    /**
     * Panel width, and the texture x of the lit lamp sprite.
     */
    private static final int XSIZE = 256;

    private final BlockEntityRBMKIndicator panel;
    private final boolean[] active = new boolean[UNITS];
    private final EditBox[] channel = new EditBox[UNITS];
    private final EditBox[] label = new EditBox[UNITS];
    private final EditBox[] color = new EditBox[UNITS];
    private final EditBox[] min = new EditBox[UNITS];
    private final EditBox[] max = new EditBox[UNITS];

    public ScreenRBMKIndicator(BlockEntityRBMKIndicator panel) {
        super("container.rbmkIndicator", "gui_rbmk_indicator", XSIZE, 186);
        this.panel = panel;
    }

    @Override
    protected void initFields() {
        for (int i = 0; i < UNITS; i++) {
            var u = panel.indicators[i];
            // These values are copied once, when the fields are built. Edits on the panel after
            // that are not picked up by this screen.
            active[i] = u.active;
            channel[i] = field(28, 22 + i * 22, 48, MAX_CHAN_LENGTH, u.rtty);
            label[i] = field(80, 22 + i * 22, 48, 32, u.label);
            // The colour is edited as up to 6 hex digits and parsed back with radix 16.
            color[i] = field(132, 22 + i * 22, 34, 6, hex(u.color));
            min[i] = field(170, 22 + i * 22, 24, 19, String.valueOf(u.min));
            max[i] = field(198, 22 + i * 22, 24, 19, String.valueOf(u.max));
        }
    }

    /** The number in text, 0 where it is none. */
    private static long parse(String text, int radix) {
        try {
            // Trims the text. Empty, malformed or too-large text throws and yields 0; for example
            // "12" in radix 10 gives 12, and "x" gives 0.
            return Long.parseLong(text.trim(), radix);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        for (int i = 0; i < UNITS; i++) {
            // Draws the lit lamp for active rows only; off rows keep the background.
            if (active[i]) blit(g, 8, 26 + i * 22, XSIZE, 0, 16, 16);

        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        for (int i = 0; i < UNITS; i++) {
            if (over(e, 8, 26 + i * 22, 16, 16)) {
                // A lamp hit flips just that row and returns before the save check.
                active[i] = toggle(active[i]);
                return true;
            }

        }
        // The save button is 18x18 at x XSIZE - 26 = 230, y ySize - 22 = 164.
        if (!over(e, XSIZE - 26, ySize - 22, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        for (int i = 0; i < UNITS; i++) {
            data.putBoolean("active" + i, active[i]);
            data.putString("channel" + i, channel[i].getValue());
            data.putString("label" + i, label[i].getValue());
            // The long is cast to int, so any bits above 32 are lost.
            data.putInt("color" + i, (int) parse(color[i].getValue(), 16));
            // Bad min or max text is sent as 0. Their order is not checked here.
            data.putLong("min" + i, parse(min[i].getValue(), 10));
            data.putLong("max" + i, parse(max[i].getValue(), 10));
        }
        send(panel.getBlockPos(), data);
        return true;
    }
}
