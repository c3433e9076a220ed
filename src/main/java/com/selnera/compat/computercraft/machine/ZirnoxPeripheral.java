/*
 * Exposes the ZIRNOX reactor as peripheral "zirnox_reactor". It reports heat and pressure
 * alongside their limits and the water, steam and carbon dioxide tanks. It also lets a computer
 * switch the reactor and vent carbon dioxide. Readings go through target(), while the two actions
 * run on the server thread through machine() and call the reactor's own methods.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The ZIRNOX reactor: heat, pressure, its three tanks, its switch and the CO2 vent. */
public final class ZirnoxPeripheral extends BlockEntityPeripheral<TileEntityReactorZirnox> {

    public ZirnoxPeripheral(TileEntityReactorZirnox machine) {
        super(machine, "zirnox_reactor");
    }

    @LuaFunction
    public Object[] getTemp() throws LuaException {
        // Pairs the heat with the MAX_HEAT constant, so a script can work out a fraction without
        // knowing the limit.
        return new Object[]{target().heat, TileEntityReactorZirnox.MAX_HEAT};
    }

    @LuaFunction
    public Object[] getPressure() throws LuaException {
        return new Object[]{target().pressure, TileEntityReactorZirnox.MAX_PRESSURE};
    }

    /** Fill and capacity of the water, the steam and the carbon dioxide tank. */
    @LuaFunction
    public Object[] getFluids() throws LuaException {
        TileEntityReactorZirnox m = target();
        return new Object[]{m.water.getFill(), m.water.getMaxFill(), m.steam.getFill(), m.steam.getMaxFill(),
                m.carbonDioxide.getFill(), m.carbonDioxide.getMaxFill()};
    }

    @LuaFunction
    public Object[] isActive() throws LuaException {
        return new Object[]{target().isOn};
    }

    @LuaFunction(mainThread = true)
    public Object[] setActive(boolean on) throws LuaException {
        TileEntityReactorZirnox m = machine();
        // toggleReactor flips the state, so it is called only when the current state differs;
        // calling setActive(true) twice leaves the reactor on instead of turning it off again.
        if (m.isOn != on) m.toggleReactor();
        return new Object[0];
    }

    @LuaFunction(mainThread = true)
    public Object[] ventCarbonDioxide() throws LuaException {
        machine().ventCarbonDioxide();
        return new Object[0];
    }
}
