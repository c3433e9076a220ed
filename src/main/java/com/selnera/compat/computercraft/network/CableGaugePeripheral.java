package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.network.TileEntityCableGauge;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The power gauge: the power its network moved in the last tick and over the last second. */
public final class CableGaugePeripheral extends BlockEntityPeripheral<TileEntityCableGauge> {

    public CableGaugePeripheral(TileEntityCableGauge machine) {
        super(machine, "ntm_power_gauge");
    }

    @LuaFunction
    public Object[] getTransfer() throws LuaException {
        TileEntityCableGauge m = target();
        return new Object[]{m.deltaTick, m.deltaSecond};
    }
}
