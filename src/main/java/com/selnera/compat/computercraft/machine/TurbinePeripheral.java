package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.compat.computercraft.SteamTypes;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The queries every steam turbine shares: its input and output tanks, the steam type it takes and
 * its stored power.
 */
public abstract class TurbinePeripheral<BE extends BlockEntity> extends BlockEntityPeripheral<BE> {

    protected TurbinePeripheral(BE machine) {
        super(machine, "ntm_turbine");
    }

    protected abstract FluidTankNTM input(BE machine);

    protected abstract FluidTankNTM output(BE machine);

    protected abstract long power(BE machine);

    /** Input fill and max, then output fill and max. */
    @LuaFunction
    public Object[] getFluid() throws LuaException {
        BE m = target();
        return new Object[]{input(m).getFill(), input(m).getMaxFill(), output(m).getFill(), output(m).getMaxFill()};
    }

    /** The steam type of the input tank as an integer (see SteamTypes). */
    @LuaFunction("getType")
    public Object[] steamType() throws LuaException {
        return new Object[]{SteamTypes.toInt(input(target()).getTankType())};
    }

    @LuaFunction
    public Object[] getPower() throws LuaException {
        return new Object[]{power(target())};
    }
}
