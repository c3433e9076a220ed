/*
 * Pairs a block position with a direction; two instances are equal only when both match, and the
 * hash adds the direction's ordinal to 31 times the position's hash.
 */
package com.selnera.lib;

import net.minecraft.core.BlockPos;

/**
 * A block position with the direction a connection reaches it through.
 */
public class DirPos {

	protected final BlockPos pos;
	protected final ForgeDirection dir;

	public DirPos(int x, int y, int z, ForgeDirection dir) {
		this(new BlockPos(x, y, z), dir);
	}

	public DirPos(BlockPos pos, ForgeDirection dir) {
		this.pos = pos;
		this.dir = dir;
	}

	public BlockPos getPos() {
		return pos;
	}

	public ForgeDirection getDir() {
		return dir;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DirPos other && other.pos.equals(pos) && other.dir == dir;
	}

	@Override
	public int hashCode() {
		return pos.hashCode() * 31 + dir.ordinal();
	}
}
