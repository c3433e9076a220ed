package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityWatz;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The Watz reactor: heat, flux, its three tanks and the pellet lock. */
public final class WatzPeripheral extends BlockEntityPeripheral<TileEntityWatz> {

    public WatzPeripheral(TileEntityWatz machine) {
        super(machine, "ntm_watz");
    }

    @LuaFunction
    public Object[] getHeat() throws LuaException {
        return new Object[]{target().heat};
    }

    /** The flux the pellets give off on their own and from the reaction. */
    @LuaFunction
    public Object[] getFlux() throws LuaException {
        TileEntityWatz m = target();
        return new Object[]{m.fluxLastBase, m.fluxLastReaction};
    }

    /** Fill and capacity of the coolant, the hot coolant and the mud tank. */
    @LuaFunction
    public Object[] getFluids() throws LuaException {
        TileEntityWatz m = target();
        Object[] out = new Object[6];
        for (int i = 0; i < 3; i++) {
            out[2 * i] = m.tanks[i].getFill();
            out[2 * i + 1] = m.tanks[i].getMaxFill();
        }
        return out;
    }

    @LuaFunction
    public Object[] isActive() throws LuaException {
        return new Object[]{target().isOn};
    }

    @LuaFunction
    public Object[] isLocked() throws LuaException {
        return new Object[]{target().isLocked};
    }

    @LuaFunction(mainThread = true)
    public Object[] setLocked(boolean locked) throws LuaException {
        TileEntityWatz m = machine();
        if (m.isLocked != locked) m.toggleLock();
        return new Object[0];
    }
}
