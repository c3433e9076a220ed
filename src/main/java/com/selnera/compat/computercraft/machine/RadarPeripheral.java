/*
 * Wraps a radar block entity as peripheral "ntm_radar" with three queries: stored and maximum
 * power, the detection range, and the contacts found by the last scan. Power and range are read
 * through target() on the computer's thread, while the contact list is built on the server thread
 * from the machine's entries.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.api.entity.RadarEntry;
import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Both radars: their power, range and the contacts of the last scan. */
public final class RadarPeripheral extends BlockEntityPeripheral<TileEntityMachineRadarNT> {

    public RadarPeripheral(TileEntityMachineRadarNT machine) {
        super(machine, "ntm_radar");
    }

    @LuaFunction
    public Object[] getEnergyInfo() throws LuaException {
        TileEntityMachineRadarNT machine = target();
        return new Object[]{machine.power, machine.getMaxPower()};
    }

    @LuaFunction
    public Object[] getRange() throws LuaException {
        return new Object[]{target().getRange()};
    }

    /** One table per contact: name, type, position and entity id. */
    @LuaFunction(mainThread = true)
    public Object[] getEntities() throws LuaException {
        List<Map<String, Object>> out = new ArrayList<>();
        // Each contact becomes a map with fixed keys; the type enum's name is lowercased with the
        // root locale so the text never depends on the system language.
        for (RadarEntry entry : machine().entries)
            out.add(Map.of("name", entry.name(), "type", entry.type().name().toLowerCase(Locale.ROOT),
                    "x", entry.x(), "y", entry.y(), "z", entry.z(), "id", entry.entityId()));
        // The list is one return value, so Lua gets a single table of contact tables, empty when
        // the scan found nothing.
        return new Object[]{out};
    }
}
