package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The AUTOCAL: its program, whether it runs, and the line it is at or last failed on. */
public final class RadioAutocalPeripheral extends BlockEntityPeripheral<TileEntityRadioAUTOCAL> {

    public RadioAutocalPeripheral(TileEntityRadioAUTOCAL machine) {
        super(machine, "radio_autocal");
    }

    @LuaFunction(mainThread = true)
    public Object[] getProgram() throws LuaException {
        return new Object[]{machine().program};
    }

    /** Replaces the program (cut at MAX_LENGTH) and starts it from the top. */
    @LuaFunction(mainThread = true)
    public Object[] setProgram(String program) throws LuaException {
        machine().replaceProgram(program);
        return new Object[0];
    }

    /** Running, the next line and the last failed line (-1 for none). */
    @LuaFunction(mainThread = true)
    public Object[] getState() throws LuaException {
        TileEntityRadioAUTOCAL m = machine();
        return new Object[]{m.running, m.line, m.errorLine};
    }

    @LuaFunction(mainThread = true)
    public Object[] setRunning(boolean running) throws LuaException {
        TileEntityRadioAUTOCAL m = machine();
        if (m.running != running) m.toggleRunning();
        return new Object[0];
    }
}
