package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.compat.computercraft.LuaEnums;
import com.selnera.tileentity.machine.TileEntityReactorControl;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The reactor remote control: the linked research reactor's readings and the rod curve it drives. */
public final class ReactorControlPeripheral extends BlockEntityPeripheral<TileEntityReactorControl> {

    public ReactorControlPeripheral(TileEntityReactorControl machine) {
        super(machine, "reactor_control");
    }

    /** Linked, switched on, heat, flux, water and rod level. */
    @LuaFunction
    public Object[] getInfo() throws LuaException {
        TileEntityReactorControl m = target();
        return new Object[]{m.isLinked, m.isOn, m.heat, m.flux, m.water, m.level};
    }

    /** The curve's name, then the rod levels at the lower and upper heat bound and the two bounds. */
    @LuaFunction
    public Object[] getCurve() throws LuaException {
        TileEntityReactorControl m = target();
        return new Object[]{LuaEnums.rodFunction(m.function), m.levelLower, m.levelUpper, m.heatLower, m.heatUpper};
    }

    /** 0 linear, 1 quadratic up, 2 quadratic down. */
    @LuaFunction(mainThread = true)
    public Object[] setFunction(int index) throws LuaException {
        if (index < 0 || index > 2) return new Object[]{false, "Input out of range."};
        machine().setCurve(LuaEnums.curve(index));
        return new Object[]{true};
    }

    @LuaFunction(mainThread = true)
    public Object[] setBand(double levelLower, double levelUpper, double heatLower, double heatUpper) throws LuaException {
        machine().setBand(levelLower, levelUpper, heatLower, heatUpper);
        return new Object[0];
    }
}
