package com.selnera.compat.computercraft.albion;

import com.selnera.tileentity.machine.albion.TileEntityPADetector;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/**
 * Albion PA detector. Publishes energy and coolant plus four recipe inputs:
 * counts from value slot 6, names from reference slot 0.
 */
public final class AcceleratorDetectorPeripheral extends CooledPeripheral<TileEntityPADetector> {

	/**
	 * Slots 0 to 5 hold energy and coolant (see CooledValues), so the four counts take 6 to 9.
	 */
	private static final int COUNTS = 6; // value slot of the first of four input counts
	private static final int NAMES = 0;

	public AcceleratorDetectorPeripheral(TileEntityPADetector machine) {
		// 10 and 4 match the slots used: values 0 to 9 (counts end at 6 + 3) and names at
		// references 0 to 3.
		super(machine, "ntm_pa_detector", 10, 4);
	}

	@Override
	protected void capture(TileEntityPADetector machine) {
		super.capture(machine);
		captureCrafting(machine, COUNTS, NAMES);
	}

	@LuaFunction
	public Object[] getCrafting() throws LuaException {
		return read(s -> { Object[] out = new Object[8]; CooledValues.crafting(s, out, 0, COUNTS, NAMES); return out; });
	}

	/** Energy, coolant and the four inputs (name + amount) in one snapshot. */
	@LuaFunction
	public Object[] getInfo() throws LuaException {
		return read(s -> {
			// 14 = 2 energy + 4 coolant + 8 for the four name and count pairs.
			Object[] out = new Object[14];
			int at = CooledValues.energy(s, out, 0);
			at = CooledValues.coolant(s, out, at);
			CooledValues.crafting(s, out, at, COUNTS, NAMES);
			return out;
		});
	}
}
