package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityRadioTelex;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The telex: its channels, its transmit lines and send, and its receive buffer. Lines count from 0. */
public final class RadioTelexPeripheral extends BlockEntityPeripheral<TileEntityRadioTelex> {

    public RadioTelexPeripheral(TileEntityRadioTelex machine) {
        super(machine, "radio_telex");
    }

    /** The transmit, then the receive channel. */
    @LuaFunction(mainThread = true)
    public Object[] getChannels() throws LuaException {
        TileEntityRadioTelex m = machine();
        return new Object[]{m.txChannel, m.rxChannel};
    }

    @LuaFunction(mainThread = true)
    public Object[] setChannels(String tx, String rx) throws LuaException {
        machine().setChannels(tx, rx);
        return new Object[0];
    }

    /** An out-of-range line changes nothing. */
    @LuaFunction(mainThread = true)
    public Object[] setTransmitLine(int line, String text) throws LuaException {
        machine().setTransmitLine(line, text);
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public Object[] send() throws LuaException {
        machine().startSending();
        return new Object[0];
    }

    /** The received lines as a table. */
    @LuaFunction(mainThread = true)
    public Object[] getReceived() throws LuaException {
        return new Object[]{machine().rxBuffer.clone()};
    }

    @LuaFunction(mainThread = true)
    public Object[] clearReceived() throws LuaException {
        machine().clearReceiveBuffer();
        return new Object[0];
    }
}
