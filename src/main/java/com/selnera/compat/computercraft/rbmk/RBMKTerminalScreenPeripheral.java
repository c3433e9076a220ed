/*
 * Exposes an RBMK terminal to Lua. capture copies the OC mode flag and the 17 history lines into a
 * snapshot, and the read functions answer from the published copy. The main-thread functions check
 * and change the block entity directly. write and writeln share one path and behave identically.
 */
package com.selnera.compat.computercraft.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;
import com.selnera.compat.computercraft.SnapshotPeripheral;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/**
 * Peripheral for the RBMK terminal. Apart from {@code enableOCMode} and
 * {@code isOCMode}, every call requires OC mode to be enabled. Getters read
 * the published snapshot; writes run on the main thread.
 */
public final class RBMKTerminalScreenPeripheral extends SnapshotPeripheral<BlockEntityRBMKTerminal> {

    // ---- snapshot layout ----------------------------------------------------
    private static final int OC_MODE = 0;
    private static final int LINES = 17;
    private static final String OFF = "OC mode not enabled";

    public RBMKTerminalScreenPeripheral(BlockEntityRBMKTerminal be) {
        // The 1 and LINES are sized to match what capture stores: one value slot at OC_MODE and
        // LINES reference slots.
        super(be, "rbmk_terminal", 1, LINES);
    }

    @Override
    protected void capture(BlockEntityRBMKTerminal be) {
        put(OC_MODE, be.ocMode);
        // Assumes history holds at least 17 entries, with slot 0 as the newest line, which
        // readInput relies on.
        for (int i = 0; i < LINES; i++) putRef(i, be.history[i]);
    }

    // ======================= Lua surface ===================================

    /** Enabling wipes the history and prints the ready banner. */
    @LuaFunction(mainThread = true)
    public Object[] enableOCMode(boolean enabled) throws LuaException {
        var be = machine();
        boolean changed = be.ocMode != enabled;
        be.ocMode = enabled;
        if (enabled) {
            // Enabling clears and prints the banner even when OC mode was already on; clear's
            // result is ignored, and markChanged is not called on this path.
            clear(be);
            be.push("OC MODE ENABLED");
            be.push("Terminal ready.");
        } else if (changed) {
            // Disabling marks the machine changed only if the mode actually flipped.
            be.markChanged();
        }
        return new Object[] {true};
    }

    @LuaFunction
    public Object[] isOCMode() throws LuaException {
        return new Object[] {published().booleanAt(OC_MODE)};
    }

    @LuaFunction(mainThread = true)
    public Object[] write(IArguments args) throws LuaException {
        return push(args);
    }

    @LuaFunction(mainThread = true)
    public Object[] writeln(IArguments args) throws LuaException {
        // Identical to write, so no newline or other difference is added.
        return push(args);
    }

    private Object[] push(IArguments args) throws LuaException {
        var be = machine();
        // The live flag is checked, not the snapshot, so this reflects an enableOCMode call made
        // just before.
        if (!be.ocMode) return new Object[] {false, OFF};
        be.push(args.getString(0));
        return new Object[] {true};
    }

    /** The newest line, or "" if there is none. */
    @LuaFunction
    public Object[] readInput() throws LuaException {
        return read(s -> {
            // When OC mode is off, readInput gives an empty string with the message, while
            // getAllHistory gives null.
            if (!s.booleanAt(OC_MODE)) return new Object[] {"", OFF};
            Object newest = s.refAt(0);
            return new Object[] {newest == null ? "" : newest};
        });
    }

    /** All 17 lines, newest first, empty slots as "". */
    @LuaFunction
    public Object[] getAllHistory() throws LuaException {
        return read(s -> {
            if (!s.booleanAt(OC_MODE)) return new Object[] {null, OFF};
            Object[] lines = new Object[LINES];
            for (int i = 0; i < LINES; i++) {
                Object line = s.refAt(i);
                // Null slots are shown as "" so the result always has 17 entries.
                lines[i] = line == null ? "" : line;
            }
            return new Object[] {lines};
        });
    }

    @LuaFunction(mainThread = true)
    public Object[] clearScreen() throws LuaException {
        var be = machine();
        if (!be.ocMode) return new Object[] {false, OFF};
        // If every slot was already empty, clear returns false and the machine is not marked
        // changed.
        if (clear(be)) be.markChanged();
        return new Object[] {true};
    }

    /** Blanks every non-empty slot; true if anything changed. */
    private static boolean clear(BlockEntityRBMKTerminal be) {
        boolean any = false;
        for (int i = 0; i < LINES; i++) {
            // "".equals tolerates a null slot, which counts as non-empty and is replaced with "".
            if (!"".equals(be.history[i])) {
                // Written through the array sync setter rather than a direct array store.
                be.hbm$syncArraySet$RBMKTerminalBlockEntity$history(be.history, i, "");
                any = true;
            }
        }
        return any;
    }
}
