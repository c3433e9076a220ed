package com.selnera.tileentity;

import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TilePort.PortDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Port layouts shared by several machines, built from the position of the machine's core.
 */
public final class TilePortShapes {

	private TilePortShapes() {}

	/** The six blocks touching a single-block machine. */
	public static PortDef[] around(int x, int y, int z) {
		PortDef[] ports = new PortDef[6];
		for(int i = 0; i < 6; i++) {
			ForgeDirection dir = ForgeDirection.VALID_DIRECTIONS[i];
			ports[i] = PortDef.make(x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ, dir);
		}
		return ports;
	}

	/** A 3x3 footprint: the three ground-level blocks outside each side. */
	public static PortDef[] refinery(int x, int y, int z) {
		return ring(x, y, z, 1, 1);
	}

	/** The large cooling tower's 9x9 footprint: the middle and the blocks two to each side of it, outside each side. */
	public static PortDef[] bigTower(int x, int y, int z) {
		return ring(x, y, z, 4, 2);
	}

	/** The small cooling tower's 3x3 footprint: the middle block outside each side. */
	public static PortDef[] auxTower(int x, int y, int z) {
		return ring(x, y, z, 1, 0);
	}

	/**
	 * Ground-level ports just outside a square footprint of the given radius, at every position
	 * from -spread to spread along each side, in steps of spread (or only the middle when spread is 0).
	 */
	private static PortDef[] ring(int x, int y, int z, int radius, int spread) {
		List<PortDef> ports = new ArrayList<>();
		int step = Math.max(spread, 1);
		for(int o = -spread; o <= spread; o += step) {
			ports.add(PortDef.make(x + radius + 1, y, z + o, ForgeDirection.EAST));
			ports.add(PortDef.make(x - radius - 1, y, z + o, ForgeDirection.WEST));
			ports.add(PortDef.make(x + o, y, z + radius + 1, ForgeDirection.SOUTH));
			ports.add(PortDef.make(x + o, y, z - radius - 1, ForgeDirection.NORTH));
		}
		return ports.toArray(PortDef[]::new);
	}
}
