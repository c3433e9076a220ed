/*
 * Gives computers read and write access to a radio torch's channel and polling flag, and read
 * access to its last redstone state, as peripheral "radio_torch". Every function runs on the
 * server thread and works on the block entity from machine().
 */
package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityRadioTorchBase;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** A radio torch: its channel, polling switch and the redstone strength it last sent or put out. */
public final class RadioTorchPeripheral extends BlockEntityPeripheral<TileEntityRadioTorchBase> {

    public RadioTorchPeripheral(TileEntityRadioTorchBase machine) {
        super(machine, "radio_torch");
    }

    @LuaFunction(mainThread = true)
    public Object[] getChannel() throws LuaException {
        return new Object[]{machine().channel};
    }

    @LuaFunction(mainThread = true)
    public Object[] setChannel(String channel) throws LuaException {
        TileEntityRadioTorchBase m = machine();
        // The channel string is stored exactly as given, with no length or content check in this
        // method.
        m.channel = channel;
        // setChanged marks the block entity as modified so the new channel is saved with the
        // block.
        m.setChanged();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public Object[] getPolling() throws LuaException {
        return new Object[]{machine().polling};
    }

    @LuaFunction(mainThread = true)
    public Object[] setPolling(boolean polling) throws LuaException {
        TileEntityRadioTorchBase m = machine();
        // Written directly, then marked changed for the same reason as the channel.
        m.polling = polling;
        m.setChanged();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public Object[] getSignal() throws LuaException {
        return new Object[]{machine().lastState};
    }
}
