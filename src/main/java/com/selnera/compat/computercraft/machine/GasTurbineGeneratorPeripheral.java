/*
 * Exposes a gas turbine to ComputerCraft computers as the "ntm_gas_turbine" peripheral. Getters
 * read fluid tanks, fuel type, power, throttle, engine state and auto mode from target(). Setters
 * run on the main thread through machine(), write through the generated hbm$syncSet$ setters and
 * call setChanged only when a value actually differs. Start and stop share one guarded state
 * transition, so each only acts from one specific engine state.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;
import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.inventory.fluid.NTMFluids;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

public final class GasTurbineGeneratorPeripheral extends BlockEntityPeripheral<TileEntityMachineTurbineGas> {

    // Engine states
    private static final int OFFLINE = -1, STARTING = 0, ONLINE = 1;
    /**
     * Number of positions on the power slider, which the 0 to 100 percent throttle from Lua is
     * scaled onto.
     */
    private static final int SLIDER_STEPS = 60;

    public GasTurbineGeneratorPeripheral(TileEntityMachineTurbineGas machine) {
        super(machine, "ntm_gas_turbine");
    }

    /**
     * Writes fill and capacity of all four tanks as pairs starting at index at, filling out[at] to
     * out[at + 7], and returns the same array so callers can prefix their own values.
     */
    private static Object[] tanks(TileEntityMachineTurbineGas m, Object[] out, int at) {
        for (int i = 0; i < 4; i++) {
            out[at + 2 * i] = m.tanks[i].getFill();
            out[at + 2 * i + 1] = m.tanks[i].getMaxFill();
        }
        return out;
    }

    @LuaFunction
    public Object[] getFluid() throws LuaException {
        return tanks(target(), new Object[8], 0);
    }

    @LuaFunction("getType")
    public Object[] fuelName() throws LuaException {
        // Exposed to Lua as getType; it reports the fluid in tank 0 by its legacy name.
        return new Object[]{NTMFluids.legacyName(target().tanks[0].getTankType())};
    }

    @LuaFunction
    public Object[] getPower() throws LuaException {
        return new Object[]{target().power};
    }

    @LuaFunction
    public Object[] getThrottle() throws LuaException {
        return new Object[]{target().throttle};
    }

    @LuaFunction
    public Object[] getState() throws LuaException {
        return new Object[]{target().state};
    }

    @LuaFunction
    public Object[] getAuto() throws LuaException {
        return new Object[]{target().autoMode};
    }

    @LuaFunction(mainThread = true)
    public Object[] setThrottle(int percent) throws LuaException {
        // Out-of-range input returns nil plus a message instead of throwing, so the Lua caller
        // gets a failure value rather than an error.
        if (percent < 0 || percent > 100) return new Object[]{null, "Input out of range."};
        // Integer division truncates, for example 50 gives 50 * 60 / 100 = 30, and 33 gives 1980 /
        // 100 = 19.
        int slider = percent * SLIDER_STEPS / 100;
        TileEntityMachineTurbineGas m = machine();
        if (m.powerSliderPos != slider) {
            m.hbm$syncSet$TileEntityMachineTurbineGas$powerSliderPos(slider);
            m.setChanged();
        }
        return new Object[]{true};
    }

    @LuaFunction(mainThread = true)
    public void setAuto(boolean on) throws LuaException {
        TileEntityMachineTurbineGas m = machine();
        if (m.autoMode == on) return;
        m.hbm$syncSet$TileEntityMachineTurbineGas$autoMode(on);
        m.setChanged();
    }

    @LuaFunction(mainThread = true)
    public void start() throws LuaException {
        transition(OFFLINE, STARTING);
    }

    @LuaFunction(mainThread = true)
    public void stop() throws LuaException {
        transition(ONLINE, OFFLINE);
    }

    /**
     * Only changes state when the current state equals from, so start only works from OFFLINE and
     * stop only from ONLINE; a stop while STARTING does nothing.
     */
    private void transition(int from, int to) throws LuaException {
        TileEntityMachineTurbineGas m = machine();
        if (m.state != from) return;
        m.hbm$syncSet$TileEntityMachineTurbineGas$state(to);
        m.setChanged();
    }

    @LuaFunction
    public Object[] getInfo() throws LuaException {
        TileEntityMachineTurbineGas m = target();
        // Layout is throttle, state, then the four tank fill and capacity pairs in indices 2 to 9.
        Object[] out = new Object[10];
        out[0] = m.throttle;
        out[1] = m.state;
        return tanks(m, out, 2);
    }
}
