/*
 * Exposes a force-field block entity to ComputerCraft computers as the "ntm_forcefield"
 * peripheral. Query functions read energy, shield health, radius, cooldown, consumption and on/off
 * status from target(), while the one command, setOn, goes through machine() and runs on the main
 * server thread.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.compat.computercraft.BlockEntityPeripheral;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

public final class ForceFieldPeripheral extends BlockEntityPeripheral<TileEntityForceField> {

    public ForceFieldPeripheral(TileEntityForceField machine) {
        super(machine, "ntm_forcefield");
    }

    @LuaFunction
    public Object[] getEnergyInfo() throws LuaException {
        TileEntityForceField machine = target();
        return new Object[]{machine.getPower(), machine.getMaxPower()};
    }

    @LuaFunction
    public Object[] getHealth() throws LuaException {
        TileEntityForceField machine = target();
        return new Object[]{machine.shieldHealth, machine.shieldCapacity};
    }

    @LuaFunction
    public double getRadius() throws LuaException {
        return target().fieldRadius;
    }

    @LuaFunction
    public int getCooldown() throws LuaException {
        return target().recoveryTicks;
    }

    @LuaFunction
    public int getPowerConsumption() throws LuaException {
        return target().energyPerTick;
    }

    @LuaFunction
    public boolean isOn() throws LuaException {
        // Reports only the requested switch state, so it can be true while isActive is false when
        // the field is switched on but not operational.
        return target().requestedOn;
    }

    @LuaFunction
    public boolean isActive() throws LuaException {
        return target().isOperational();
    }

    /**
     * mainThread = true makes ComputerCraft run this on the server thread, so the flag changes in
     * step with the block entity's own ticking.
     */
    @LuaFunction(mainThread = true)
    public void setOn(boolean on) throws LuaException {
        machine().setRequestedOn(on);
    }
}
