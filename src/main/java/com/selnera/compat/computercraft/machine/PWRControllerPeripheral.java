package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityPWRController;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.core.registries.BuiltInRegistries;

/** The PWR controller: heat, flux, coolant, fuel and the control rods (percent withdrawn). */
public final class PWRControllerPeripheral extends BlockEntityPeripheral<TileEntityPWRController> {

    public PWRControllerPeripheral(TileEntityPWRController machine) {
        super(machine, "ntm_pwr_control");
    }

    /** Core heat and its capacity, then hull heat. */
    @LuaFunction
    public Object[] getHeat() throws LuaException {
        TileEntityPWRController m = target();
        return new Object[]{m.coreHeat, m.coreHeatCapacity, m.hullHeat};
    }

    @LuaFunction
    public Object[] getFlux() throws LuaException {
        return new Object[]{target().flux};
    }

    /** Fill and capacity of the cold, then of the hot coolant tank. */
    @LuaFunction
    public Object[] getCoolantInfo() throws LuaException {
        TileEntityPWRController m = target();
        return new Object[]{m.tanks[0].getFill(), m.tanks[0].getMaxFill(), m.tanks[1].getFill(), m.tanks[1].getMaxFill()};
    }

    /** The loaded fuel's item id (nil when empty), its amount and the depletion progress. */
    @LuaFunction
    public Object[] getFuelInfo() throws LuaException {
        TileEntityPWRController m = target();
        String fuel = m.typeLoaded == null ? null : BuiltInRegistries.ITEM.getKey(m.typeLoaded).toString();
        return new Object[]{fuel, m.amountLoaded, m.progress, m.processTime};
    }

    /** The rods' level and the level they move to. */
    @LuaFunction
    public Object[] getLevel() throws LuaException {
        TileEntityPWRController m = target();
        return new Object[]{m.rodLevel, m.rodTarget};
    }

    /** Clamped to 0 to 100. */
    @LuaFunction(mainThread = true)
    public Object[] setLevel(int percent) throws LuaException {
        machine().setRodTarget(percent);
        return new Object[0];
    }
}
