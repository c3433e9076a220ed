package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.SnapshotPeripheral;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;

import dan200.computercraft.api.lua.LuaFunction;

/** The Torch Reader as a console: channel + name per slot, the polling switch, and the last
 *  value heard per slot, all read and written live. Per-slot calls take a {@code 0..7} index;
 *  out-of-range reads return nothing, out-of-range writes change no slot. */
public final class RadioReaderPeripheral extends SnapshotPeripheral<TileEntityRadioTorchReader> {

    /**
     * Zero snapshot keys: all eight slots are read and written live on the main thread.
     */
    public RadioReaderPeripheral(TileEntityRadioTorchReader machine) {
        super(machine, "radio_reader", 0, 0);
    }

    /**
     * Empty on purpose; no call reads a snapshot.
     */
    @Override protected void capture(TileEntityRadioTorchReader c) {}      // every method reads/writes live

    /**
     * Slot indices 0..7 only; Lua numbers are cast first, so 7.9 maps to slot 7 and -0.5 to slot
     * 0.
     */
    private static boolean valid(int i) { return i >= 0 && i < 8; }

    /* ── the table ── */

    @LuaFunction(mainThread = true)
    public final Object[] setChannel(double index, String channel) {
        TileEntityRadioTorchReader r = machine();
        // An out-of-range index is ignored silently, yet the tile is still marked changed.
        if (valid((int) index)) r.setChannel((int) index, channel);
        r.setChanged();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] getChannel(double index) {
        // An out-of-range index returns no values instead of raising an error.
        return valid((int) index) ? new Object[] { machine().channels[(int) index] } : new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] setName(double index, String name) {
        TileEntityRadioTorchReader r = machine();
        // An out-of-range index is ignored silently, yet the tile is still marked changed.
        if (valid((int) index)) r.setName((int) index, name);
        r.setChanged();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] getName(double index) {
        return valid((int) index) ? new Object[] { machine().names[(int) index] } : new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] setPolling(boolean polling) {
        machine().polling = polling;
        // Marks the tile changed so the new polling flag is saved.
        machine().setChanged();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] getPolling() {
        return new Object[] { machine().polling };
    }

    /* ── the readback ── */

    /** The last value heard on the slot's channel. */
    @LuaFunction(mainThread = true)
    public final Object[] read(double index) {
        // Returns the slot's stored last value; an out-of-range index returns no values.
        return valid((int) index) ? new Object[] { machine().prev[(int) index] } : new Object[0];
    }
}
