package com.selnera.tileentity;

import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;

/**
 * Where a machine meets its pipes and cables: each port is the block one step outside the machine
 * and the direction leading out to it.
 */
public final class TilePort {

	private TilePort() {}

	/** One port: the neighbouring block a line connects at, and the outward direction to it. */
	public record PortDef(BlockPos pos, ForgeDirection dir) {

		public static final PortDef[] NONE = new PortDef[0];

		public static PortDef make(int x, int y, int z, ForgeDirection dir) {
			return new PortDef(new BlockPos(x, y, z), dir);
		}

		/** The ports as connection points, in the same order. */
		public static DirPos[] connections(PortDef[] ports) {
			DirPos[] out = new DirPos[ports.length];
			for(int i = 0; i < ports.length; i++) out[i] = new DirPos(ports[i].pos, ports[i].dir);
			return out;
		}
	}
}
