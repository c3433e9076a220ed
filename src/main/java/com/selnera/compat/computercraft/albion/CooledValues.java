package com.selnera.compat.computercraft.albion;

import com.selnera.compat.computercraft.SnapshotPeripheral;

/**
 * Copies the shared groups of the cooled albion peripherals (energy, coolant
 * and crafting) from a snapshot into a result array.
 */
public final class CooledValues {

	private CooledValues() { }

	/** Energy from long slots 0 and 1, written at {@code at}; returns the next free index. */
	public static int energy(SnapshotPeripheral<?> s, Object[] out, int at) {
		// Slots 0 and 1 are read as longs; any caller must not reuse them as int slots.
		out[at] = s.longAt(0);
		out[at + 1] = s.longAt(1);
		return at + 2;
	}

	/** Coolant values from int slots 2 to 5, written at {@code at}; returns the next free index. */
	public static int coolant(SnapshotPeripheral<?> s, Object[] out, int at) {
		out[at] = s.intAt(2);
		out[at + 1] = s.intAt(3);
		out[at + 2] = s.intAt(4);
		out[at + 3] = s.intAt(5);
		return at + 4;
	}

	/**
	 * Four recipe inputs as {@code [name, count]} pairs: names at
	 * {@code firstName + i} and counts at {@code firstCount + i}.
	 */
	public static int crafting(SnapshotPeripheral<?> s, Object[] out, int at, int firstCount, int firstName) {
		// Each input takes two cells, so input i lands at at + 2i; from at = 6 the pairs fill 6 to
		// 13.
		for (int i = 0; i < 4; i++) {
			out[at + 2 * i] = s.refAt(firstName + i);
			out[at + 2 * i + 1] = s.intAt(firstCount + i);
		}
		// Always advances by 8, whatever the contents of the slots.
		return at + 8;
	}
}
