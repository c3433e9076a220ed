package com.selnera.compat.computercraft.albion;

import com.selnera.tileentity.machine.albion.TileEntityPASource;
import com.selnera.compat.computercraft.LuaEnums;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/**
 * Albion PA source. Publishes energy and coolant, momentum at value slot 6,
 * input counts from value slot 7, the state at reference slot 0 and input
 * names from reference slot 1.
 */
public final class AcceleratorSourcePeripheral extends CooledPeripheral<TileEntityPASource> {

	/**
	 * Slots 0 to 5 hold energy and coolant, so momentum is the first free value slot.
	 */
	private static final int MOMENTUM = 6;
	/**
	 * Counts follow momentum and take slots 7 to 10.
	 */
	private static final int COUNTS = 7;
	private static final int STATE = 0;
	/**
	 * Names follow the state and take references 1 to 4.
	 */
	private static final int NAMES = 1;

	public AcceleratorSourcePeripheral(TileEntityPASource machine) {
		// 11 and 5 match the slots used: values 0 to 10 (counts end at 7 + 3) and references 0 to
		// 4.
		super(machine, "ntm_pa_source", 11, 5);
	}

	@Override
	protected void capture(TileEntityPASource machine) {
		super.capture(machine);
		put(MOMENTUM, machine.lastSpeed);
		putRef(STATE, LuaEnums.acceleratorState(machine.state));
		captureCrafting(machine, COUNTS, NAMES);
	}

	@LuaFunction
	public Object[] getMomentum() throws LuaException { return new Object[]{ published().intAt(MOMENTUM) }; }

	/** The machine state as a symbol. */
	@LuaFunction
	public Object[] getState() throws LuaException { return new Object[]{ published().refAt(STATE) }; }

	@LuaFunction
	public Object[] getCrafting() throws LuaException {
		return read(s -> { Object[] out = new Object[8]; CooledValues.crafting(s, out, 0, COUNTS, NAMES); return out; });
	}

	/**
	 * Runs on the main thread because it changes the machine, not a snapshot.
	 */
	@LuaFunction(mainThread = true)
	public void cancelOperation() throws LuaException {
		TileEntityPASource machine = machine();
		// cancel when a particle is loaded or the machine is not idle
		if (machine.particle != null || machine.state != TileEntityPASource.PAState.IDLE) machine.cancelParticle();
	}

	/** Energy, coolant, the four inputs, momentum and state in one snapshot. */
	@LuaFunction
	public Object[] getInfo() throws LuaException {
		return read(s -> {
			// 16 = 14 for energy, coolant and crafting, then momentum and state at 14 and 15.
			Object[] out = new Object[16];
			int at = CooledValues.energy(s, out, 0);
			at = CooledValues.coolant(s, out, at);
			at = CooledValues.crafting(s, out, at, COUNTS, NAMES);
			out[at] = s.intAt(MOMENTUM);
			out[at + 1] = s.refAt(STATE);
			return out;
		});
	}
}
