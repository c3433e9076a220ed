package com.selnera.compat.computercraft.turret;

import com.selnera.tileentity.turret.TileEntityTurretArty;

import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.world.phys.Vec3;

/** The artillery turret's peripheral. */
public final class ArtyPeripheral extends ArtilleryPeripheral<TileEntityTurretArty> {

	public ArtyPeripheral(TileEntityTurretArty machine) {
		super(machine);
	}

	@LuaFunction(mainThread = true)
	public final Object[] addCoords(double x, double y, double z) {
		var machine = machine();

		// switches to manual mode even when the target is rejected; only targets within detector range are queued
		machine.mode = 2;
		machine.setChanged();

		// A target exactly at detector range is rejected too. Lua receives a one-element table
		// holding false or true.
		if (distance(machine.getBlockPos(), x, y, z) >= machine.getDetectorRange()) {
			return new Object[]{false};
		}
		machine.addQueuedTarget(new Vec3(x, y, z));
		return new Object[]{true};
	}
}
