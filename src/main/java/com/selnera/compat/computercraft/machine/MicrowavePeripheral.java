package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityMicrowave;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** The microwave: its power, speed and cooking progress. */
public final class MicrowavePeripheral extends BlockEntityPeripheral<TileEntityMicrowave> {

    public MicrowavePeripheral(TileEntityMicrowave machine) {
        super(machine, "ntm_microwave");
    }

    @LuaFunction
    public Object[] getPower() throws LuaException {
        TileEntityMicrowave machine = target();
        return new Object[]{machine.power, machine.getMaxPower()};
    }

    /** The speed, 1 to MAX_SPEED. */
    @LuaFunction
    public Object[] getSpeed() throws LuaException {
        return new Object[]{target().speed};
    }

    /** Clamped to 1 to MAX_SPEED. */
    @LuaFunction(mainThread = true)
    public Object[] setSpeed(int speed) throws LuaException {
        TileEntityMicrowave machine = machine();
        machine.speed = Math.max(1, Math.min(TileEntityMicrowave.MAX_SPEED, speed));
        machine.setChanged();
        return new Object[0];
    }

    /** Ticks cooked so far and the ticks a dish takes. */
    @LuaFunction
    public Object[] getProgress() throws LuaException {
        return new Object[]{target().time, TileEntityMicrowave.MAX_TIME};
    }
}
