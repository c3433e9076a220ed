/*
 * Editor for a lever panel's two rows: active flag, channel, label, and the commands for on and
 * off, copied from panel.levers when the fields are built. Lamp toggles and text edits stay local
 * until save. Saving writes every row into one CompoundTag, keyed by field name plus index (for
 * example "commandOff1"), and sends it with the panel's block position. The rows are 22 pixels
 * apart from y 22, and each lamp is drawn 4 pixels lower than its fields.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;

import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK lever panel: two levers, each sending one command on its channel when flipped on and another when flipped off. Each row is switched on or off by the lamp at its left; the
 * save button sends every row to the panel.
 */
public final class ScreenRBMKLever extends RBMKPanelScreen {
    /**
     * Row count. The arrays below use a literal 2 that must match.
     */
    private static final int UNITS = 2;
    /**
     * Panel width, also the texture x of the lit lamp sprite.
     */
    private static final int XSIZE = 248;

    private final BlockEntityRBMKLever panel;
    private final boolean[] active = new boolean[UNITS];
    private final EditBox[] channel = new EditBox[2];
    private final EditBox[] label = new EditBox[2];
    private final EditBox[] commandOn = new EditBox[2];
    private final EditBox[] commandOff = new EditBox[2];

    public ScreenRBMKLever(BlockEntityRBMKLever panel) {
        super("container.rbmkLever", "gui_rbmk_lever", XSIZE, 98);
        this.panel = panel;
    }

    @Override
    protected void initFields() {
        for (int i = 0; i < UNITS; i++) {
            var u = panel.levers[i];
            // These are read once; the screen does not follow later changes on the panel.
            active[i] = u.active;
            channel[i] = field(28, 22 + i * 22, 44, MAX_CHAN_LENGTH, u.rtty);
            label[i] = field(76, 22 + i * 22, 44, 32, u.label);
            // The on and off commands are separate 32-character text fields, sent back as typed.
            commandOn[i] = field(124, 22 + i * 22, 44, 32, u.commandOn);
            commandOff[i] = field(172, 22 + i * 22, 44, 32, u.commandOff);
        }
    }

    /** The number in text, 0 where it is none. */
    private static long parse(String text, int radix) {
        try {
            return Long.parseLong(text.trim(), radix);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        for (int i = 0; i < UNITS; i++) {
            // The lit lamp is drawn from u = XSIZE for active rows.
            if (active[i]) blit(g, 8, 26 + i * 22, XSIZE, 0, 16, 16);

        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        for (int i = 0; i < UNITS; i++) {
            if (over(e, 8, 26 + i * 22, 16, 16)) {
                // A lamp hit flips that row and returns before the save button is checked.
                active[i] = toggle(active[i]);
                return true;
            }

        }
        // The save button is 18x18 at x XSIZE - 26 = 222, y ySize - 22 = 76.
        if (!over(e, XSIZE - 26, ySize - 22, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        for (int i = 0; i < UNITS; i++) {
            data.putBoolean("active" + i, active[i]);
            data.putString("channel" + i, channel[i].getValue());
            data.putString("label" + i, label[i].getValue());
            // Both commands are sent as raw strings; empty text is sent as empty.
            data.putString("commandOn" + i, commandOn[i].getValue());
            data.putString("commandOff" + i, commandOff[i].getValue());
        }
        send(panel.getBlockPos(), data);
        return true;
    }
}
