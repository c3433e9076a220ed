package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityICF;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The ICF chamber: heat, the laser energy it took in last tick and its three tanks. */
public final class ICFPeripheral extends BlockEntityPeripheral<TileEntityICF> {

    public ICFPeripheral(TileEntityICF machine) {
        super(machine, "ntm_icf_reactor");
    }

    /** Heat, its maximum and the heat gained last tick. */
    @LuaFunction
    public Object[] getHeat() throws LuaException {
        TileEntityICF m = target();
        return new Object[]{m.heat, TileEntityICF.MAX_HEAT, m.heatup};
    }

    /** The laser energy put in last tick and the most the lasers could have put in. */
    @LuaFunction
    public Object[] getLaser() throws LuaException {
        TileEntityICF m = target();
        return new Object[]{m.laserSync(), m.maxLaserSync()};
    }

    /** Fill and capacity of the coolant, the hot coolant and the output tank. */
    @LuaFunction
    public Object[] getFluids() throws LuaException {
        TileEntityICF m = target();
        Object[] out = new Object[6];
        for (int i = 0; i < 3; i++) {
            out[2 * i] = m.tanks[i].getFill();
            out[2 * i + 1] = m.tanks[i].getMaxFill();
        }
        return out;
    }
}
