package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityReactorResearch;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The research reactor: heat, flux, water and its control rods (0 fully in to 1 fully out). */
public final class ResearchReactorPeripheral extends BlockEntityPeripheral<TileEntityReactorResearch> {

    public ResearchReactorPeripheral(TileEntityReactorResearch machine) {
        super(machine, "research_reactor");
    }

    @LuaFunction
    public Object[] getTemp() throws LuaException {
        return new Object[]{target().heat, TileEntityReactorResearch.MAX_HEAT};
    }

    @LuaFunction
    public Object[] getFlux() throws LuaException {
        return new Object[]{target().totalFlux};
    }

    @LuaFunction
    public Object[] getWater() throws LuaException {
        return new Object[]{target().water};
    }

    /** The rods' level and the level they move to. */
    @LuaFunction
    public Object[] getLevel() throws LuaException {
        TileEntityReactorResearch m = target();
        return new Object[]{m.rodLevel, m.rodTarget};
    }

    /** Clamped to 0 to 1. */
    @LuaFunction(mainThread = true)
    public Object[] setLevel(double level) throws LuaException {
        machine().requestRodPosition(level);
        return new Object[0];
    }
}
