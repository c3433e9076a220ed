package com.selnera.compat.computercraft.turret;

import com.selnera.compat.computercraft.SnapshotPeripheral;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;

import dan200.computercraft.api.lua.LuaFunction;

/** A turret's peripheral: its switch, its power and whom it targets, read and set live. */
public class TurretPeripheral<BE extends TileEntityTurretBaseNT> extends SnapshotPeripheral<BE> {

	public TurretPeripheral(BE machine) {
		this(machine, "ntm_turret");
	}

	protected TurretPeripheral(BE machine, String type) {
		// No slots: every call acts on the live turret on the main thread.
		super(machine, type, 0, 0);
	}

	@Override
	protected void capture(BE machine) {}

	@LuaFunction(mainThread = true)
	public final Object[] isOn() {
		return new Object[]{machine().isOn};
	}

	@LuaFunction(mainThread = true)
	public final Object[] setOn(boolean on) {
		BE machine = machine();
		machine.isOn = on;
		machine.setChanged();
		return new Object[0];
	}

	/** Stored and maximum power. */
	@LuaFunction(mainThread = true)
	public final Object[] getEnergyInfo() {
		BE machine = machine();
		return new Object[]{machine.getPower(), machine.getMaxPower()};
	}

	/** Whether it targets players, animals, mobs and machines, in that order. */
	@LuaFunction(mainThread = true)
	public final Object[] getTargeting() {
		BE machine = machine();
		return new Object[]{machine.targetPlayers, machine.targetAnimals, machine.targetMobs, machine.targetMachines};
	}

	@LuaFunction(mainThread = true)
	public final Object[] setTargeting(boolean players, boolean animals, boolean mobs, boolean machines) {
		BE machine = machine();
		machine.targetPlayers = players;
		machine.targetAnimals = animals;
		machine.targetMobs = mobs;
		machine.targetMachines = machines;
		machine.setChanged();
		return new Object[0];
	}
}
