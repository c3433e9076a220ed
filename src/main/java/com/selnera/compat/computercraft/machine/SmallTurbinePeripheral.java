/*
 * Adapts the compact steam turbine to the shared TurbinePeripheral base by naming which tank is
 * input, which is output and where power is stored. It adds a main-thread setType command that
 * changes the input steam type from an integer code, and a getInfo query that returns tank levels,
 * the steam type code and stored power in one array.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.blockentity.machine.thermal.CompactTurbineBlockEntity;
import com.selnera.compat.computercraft.SteamTypes;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

public final class SmallTurbinePeripheral extends TurbinePeripheral<CompactTurbineBlockEntity> {

    public SmallTurbinePeripheral(CompactTurbineBlockEntity machine) {
        super(machine);
    }

    @Override
    protected FluidTankNTM input(CompactTurbineBlockEntity m) {
        // tank0 is the steam input, and it is the tank setType retypes and getInfo reports the
        // type of.
        return m.tank0;
    }

    @Override
    protected FluidTankNTM output(CompactTurbineBlockEntity m) {
        return m.tank1;
    }

    @Override
    protected long power(CompactTurbineBlockEntity m) {
        return m.power;
    }

    @LuaFunction(mainThread = true)
    public Object[] setType(int type) throws LuaException {
        CompactTurbineBlockEntity m = machine();
        // SteamTypes.fromInt turns the Lua integer into a fluid type, and the function returns
        // true whatever code was given.
        m.tank0.setTankType(SteamTypes.fromInt(type));
        m.markChanged();
        return new Object[]{true};
    }

    @LuaFunction
    public Object[] getInfo() throws LuaException {
        CompactTurbineBlockEntity m = target();
        // Order is input fill, input capacity, output fill, output capacity, input steam type
        // code, then power.
        return new Object[]{
            input(m).getFill(), input(m).getMaxFill(),
            output(m).getFill(), output(m).getMaxFill(),
            SteamTypes.toInt(input(m).getTankType()),
            power(m),
        };
    }
}
