/*
 * Exposes a geiger counter block to ComputerCraft computers as peripheral type "ntm_geiger", with
 * one Lua function that hands back the counter's stored radiation reading.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityGeiger;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The geiger counter block: the radiation it last measured, in RAD/s. */
public final class GeigerPeripheral extends BlockEntityPeripheral<TileEntityGeiger> {

    public GeigerPeripheral(TileEntityGeiger machine) {
        super(machine, "ntm_geiger");
    }

    @LuaFunction
    public Object[] getRads() throws LuaException {
        // Returns the stored lastRads field, so the value is whatever the block recorded on its
        // last update; no measurement is taken here.
        return new Object[]{target().lastRads};
    }
}
