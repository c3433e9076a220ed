package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityMachineReactorBreeding;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The breeding reactor: the flux it receives and its breeding progress. */
public final class BreedingReactorPeripheral extends BlockEntityPeripheral<TileEntityMachineReactorBreeding> {

    public BreedingReactorPeripheral(TileEntityMachineReactorBreeding machine) {
        super(machine, "breeding_reactor");
    }

    @LuaFunction
    public Object[] getFlux() throws LuaException {
        return new Object[]{target().flux};
    }

    /** Progress of the current item, 0 to 1. */
    @LuaFunction
    public Object[] getProgress() throws LuaException {
        return new Object[]{target().progress};
    }
}
