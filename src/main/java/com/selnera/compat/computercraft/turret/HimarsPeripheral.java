package com.selnera.compat.computercraft.turret;

import com.selnera.tileentity.turret.TileEntityTurretHIMARS;

import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.world.phys.Vec3;

/** The HIMARS launcher's peripheral. */
public final class HimarsPeripheral extends ArtilleryPeripheral<TileEntityTurretHIMARS> {

	public HimarsPeripheral(TileEntityTurretHIMARS machine) {
		super(machine);
	}

	/** Queues a position in manual mode; false when it lies beyond detector range or the queue is full. */
	@LuaFunction(mainThread = true)
	public final Object[] addCoords(double x, double y, double z) {
		var machine = machine();
		machine.mode = TileEntityTurretHIMARS.MODE_MANUAL;
		machine.setChanged();
		if (distance(machine.getBlockPos(), x, y, z) >= machine.getDetectorRange()) return new Object[]{false};
		return new Object[]{machine.addQueuedTarget(new Vec3(x, y, z))};
	}

	/** The kind of pod on the launcher (-1 for none) and the rockets left in it. */
	@LuaFunction(mainThread = true)
	public final Object[] getAmmo() {
		var machine = machine();
		return new Object[]{machine.typeLoaded, machine.ammo};
	}
}
