package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.SnapshotPeripheral;
import com.selnera.tileentity.network.RTTYSystem;
import com.selnera.tileentity.network.TileEntityRadioTorchController;

import dan200.computercraft.api.lua.LuaFunction;

/** The Torch Controller as a console: its channel and polling switch as live controls, plus a
 *  send to its own channel. */
public final class RadioControllerPeripheral extends SnapshotPeripheral<TileEntityRadioTorchController> {

    /**
     * Zero snapshot keys: every call reads or writes the tile directly on the main thread.
     */
    public RadioControllerPeripheral(TileEntityRadioTorchController machine) {
        super(machine, "radio_controller", 0, 0);
    }

    /**
     * Empty on purpose; nothing is cached, so getters always return the current tile state.
     */
    @Override protected void capture(TileEntityRadioTorchController c) {}     // stateless: the console acts live

    /* ── live controls ── */

    @LuaFunction(mainThread = true)
    public final Object[] setChannel(String channel) {
        // Goes through the tile's setter rather than the field.
        machine().setChannelName(channel);
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public final Object[] getChannel() {
        return new Object[] { machine().channel };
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

    /** Broadcast to the controller's own channel; a blank channel or an empty command sends nothing. */
    @LuaFunction(mainThread = true)
    public final Object[] send(String command) {
        TileEntityRadioTorchController c = machine();
        // A null or empty channel, or an empty command, skips the broadcast and still returns
        // nothing, so Lua cannot tell a skipped send from a sent one.
        if (c.channel != null && !c.channel.isEmpty() && !command.isEmpty()) {
            RTTYSystem.broadcast(c.getLevel(), c.channel, command);
        }
        return new Object[0];
    }
}
