package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.SnapshotPeripheral;
import com.selnera.tileentity.machine.TileEntityMachineSatLink;

import dan200.computercraft.api.lua.LuaFunction;

/** The satellite uplink: connection status, frequency, and a send/read console that goes
 *  through the link's RoR values and functions ({@code VAL:type} / {@code FUN:tx} / {@code VAL:rx}). */
public final class SatLinkPeripheral extends SnapshotPeripheral<TileEntityMachineSatLink> {

    /* keys */
    private static final int CONNECTED = 0, FREQ = 1;

    /**
     * Two snapshot keys (CONNECTED, FREQ) and no second-size slots; raising a key means raising
     * the 2 here.
     */
    public SatLinkPeripheral(TileEntityMachineSatLink machine) {
        super(machine, "ntm_satlink", 2, 0);
    }

    /**
     * Copies only connection and frequency into the snapshot, so isConnected and getFreq can
     * answer off the main thread; frequency changes show up in getFreq after the next capture.
     */
    @Override protected void capture(TileEntityMachineSatLink c) {
        put(CONNECTED, c.connected);
        put(FREQ, c.freq);
    }

    /* ── status ── */

    @LuaFunction public final Object[] isConnected() { return read(s -> new Object[] { s.booleanAt(CONNECTED) }); }

    /**
     * Runs on the main thread because it writes the tile field directly.
     */
    @LuaFunction(mainThread = true)
    public final Object[] setFreq(double freq) {
        TileEntityMachineSatLink link = machine();
        // The Lua number is cast, so a fraction truncates toward zero (3.9 becomes 3, -3.9 becomes
        // -3) and values past the int range clamp to it.
        link.freq = (int) freq;
        return new Object[0];
    }

    @LuaFunction public final Object[] getFreq() { return read(s -> new Object[] { s.intAt(FREQ) }); }

    /** The satellite type (its RoR {@code VAL:type} value). */
    @LuaFunction(value = "getType", mainThread = true)
    public final Object[] satelliteType() {
        // Read live on the main thread rather than from the snapshot.
        return new Object[] { machine().provideRORValue("VAL:type") };
    }

    /* ── the send/read console ── */

    /** Send a command to the satellite (its {@code FUN:tx}). */
    @LuaFunction(mainThread = true)
    public final Object[] send(String command) {
        machine().runRORFunction("FUN:tx", new String[] { command });
        return new Object[0];
    }

    /** Read the satellite's {@code VAL:rx} value. */
    @LuaFunction(mainThread = true)
    public final Object[] read() {
        return new Object[] { machine().provideRORValue("VAL:rx") };
    }
}
