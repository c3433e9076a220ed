/*
 * Editor for a number display panel's two rows. Each row holds an active flag, channel, label,
 * digit count, and shorten and leading-zero switches, copied from panel.displays when the fields
 * are built. Three 16x16 toggles per row (at x 8, 184 and 204) flip booleans kept on the screen.
 * The save button sends every row at once, in a CompoundTag keyed by name plus index, with the
 * panel's block position. Rows are 22 pixels apart, with toggles 4 pixels below the fields.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;

import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK display panel: two number displays, each showing the value on its channel with so many digits, shortened or with leading zeroes. Each row is switched on or off by the lamp at its left; the
 * save button sends every row to the panel.
 */
public final class ScreenRBMKNumitron extends RBMKPanelScreen {
    /**
     * Row count. The arrays use a literal 2 that must match.
     */
    private static final int UNITS = 2;
    /**
     * Panel width, and the texture x of the sprite shared by all three toggles.
     */
    private static final int XSIZE = 252;

    private final BlockEntityRBMKNumitron panel;
    private final boolean[] active = new boolean[UNITS];
    private final EditBox[] channel = new EditBox[2];
    private final EditBox[] label = new EditBox[2];
    private final EditBox[] digits = new EditBox[2];
    /**
     * These flags are kept on the screen like active, since they have no edit box.
     */
    private final boolean[] shorten = new boolean[2];
    private final boolean[] zeroes = new boolean[2];

    public ScreenRBMKNumitron(BlockEntityRBMKNumitron panel) {
        super("container.rbmkNumitron", "gui_rbmk_numitron", XSIZE, 98);
        this.panel = panel;
    }

    @Override
    protected void initFields() {
        for (int i = 0; i < UNITS; i++) {
            var u = panel.displays[i];
            active[i] = u.active;
            channel[i] = field(28, 22 + i * 22, 60, MAX_CHAN_LENGTH, u.rtty);
            label[i] = field(92, 22 + i * 22, 60, 32, u.label);
            // The digit count is edited as decimal text of up to 19 characters.
            digits[i] = field(156, 22 + i * 22, 24, 19, String.valueOf(u.active_digits));
            shorten[i] = u.shorten_number;
            zeroes[i] = u.leading_zeroes;
        }
    }

    /** The number in text, 0 where it is none. */
    private static long parse(String text, int radix) {
        try {
            // Trims, then parses. Empty, malformed or overflowing text gives 0, so a blank digit
            // field saves 0 digits.
            return Long.parseLong(text.trim(), radix);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        for (int i = 0; i < UNITS; i++) {
            if (active[i]) blit(g, 8, 26 + i * 22, XSIZE, 0, 16, 16);
            // All three toggles reuse the same sprite at u = XSIZE, only at different x positions.
            if (shorten[i]) blit(g, 184, 26 + i * 22, XSIZE, 0, 16, 16);
            if (zeroes[i]) blit(g, 204, 26 + i * 22, XSIZE, 0, 16, 16);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        for (int i = 0; i < UNITS; i++) {
            // The three hit boxes in a row do not overlap, so their order decides nothing. Each
            // hit returns before the save check.
            if (over(e, 8, 26 + i * 22, 16, 16)) {
                active[i] = toggle(active[i]);
                return true;
            }
            if (over(e, 184, 26 + i * 22, 16, 16)) {
                shorten[i] = toggle(shorten[i]);
                return true;
            }
            if (over(e, 204, 26 + i * 22, 16, 16)) {
                zeroes[i] = toggle(zeroes[i]);
                return true;
            }
        }
        // The save button is 18x18 at x XSIZE - 26 = 226, y ySize - 22 = 76.
        if (!over(e, XSIZE - 26, ySize - 22, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        for (int i = 0; i < UNITS; i++) {
            data.putBoolean("active" + i, active[i]);
            data.putString("channel" + i, channel[i].getValue());
            data.putString("label" + i, label[i].getValue());
            // The digit count is sent as a long. It is not range-checked here, so negative or very
            // large counts reach the panel as typed.
            data.putLong("digits" + i, parse(digits[i].getValue(), 10));
            data.putBoolean("shorten" + i, shorten[i]);
            data.putBoolean("zeroes" + i, zeroes[i]);
        }
        send(panel.getBlockPos(), data);
        return true;
    }
}
