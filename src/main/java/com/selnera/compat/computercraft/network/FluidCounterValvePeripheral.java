/*
 * Exposes a fluid counter valve as peripheral "ntm_fluid_counter_valve", letting a computer read
 * its counter and reset it to start a new count.
 */
package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The counter valve: the fluid counted while it was open, and its reset. */
public final class FluidCounterValvePeripheral extends BlockEntityPeripheral<TileEntityFluidCounterValve> {

    public FluidCounterValvePeripheral(TileEntityFluidCounterValve machine) {
        super(machine, "ntm_fluid_counter_valve");
    }

    @LuaFunction
    public Object[] getCount() throws LuaException {
        return new Object[]{target().getCounter()};
    }

    @LuaFunction(mainThread = true)
    public Object[] resetCount() throws LuaException {
        // The reset runs on the server thread and is left to the valve's own resetCounter; the
        // call returns no values.
        machine().resetCounter();
        return new Object[0];
    }
}
