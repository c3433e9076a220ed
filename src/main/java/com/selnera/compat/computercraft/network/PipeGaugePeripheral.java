package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityPipeGauge;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The fluid gauge: the fluid its network moved in the last tick and over the last second. */
public final class PipeGaugePeripheral extends BlockEntityPeripheral<TileEntityPipeGauge> {

    public PipeGaugePeripheral(TileEntityPipeGauge machine) {
        super(machine, "ntm_fluid_gauge");
    }

    @LuaFunction
    public Object[] getTransfer() throws LuaException {
        TileEntityPipeGauge m = target();
        return new Object[]{m.deltaTick, m.deltaSecond};
    }
}
