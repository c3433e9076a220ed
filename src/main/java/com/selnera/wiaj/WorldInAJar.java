/*
 * Holds a fixed box of block states and block entities in two flat arrays that share one index, so
 * a block and its entity at a position use the same slot. Reads outside the box give air or null,
 * and unset blocks read as air; writes outside the box are dropped.
 */
package com.selnera.wiaj;

import org.jspecify.annotations.Nullable;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A small box of blocks and block entities, shown in a jar; outside the box there is only air. */
public class WorldInAJar {

	public final int sizeX;
	public final int sizeY;
	public final int sizeZ;
	private final BlockState[] blocks;
	private final BlockEntity[] tiles;

	public WorldInAJar(int sizeX, int sizeY, int sizeZ) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.blocks = new BlockState[sizeX * sizeY * sizeZ];
		this.tiles = new BlockEntity[sizeX * sizeY * sizeZ];
	}

	private int index(int x, int y, int z) {
		// -1 marks any coordinate outside the box; otherwise x is outermost and z innermost, e.g.
		// in a 2x3x4 box (1,2,3) gives (1*3+2)*4+3 = 23, the last slot.
		return x < 0 || y < 0 || z < 0 || x >= sizeX || y >= sizeY || z >= sizeZ ? -1 : (x * sizeY + y) * sizeZ + z;
	}

	public BlockState getBlock(int x, int y, int z) {
		int i = index(x, y, z);
		return i < 0 || blocks[i] == null ? Blocks.AIR.defaultBlockState() : blocks[i];
	}

	public void setBlock(int x, int y, int z, BlockState state) {
		int i = index(x, y, z);
		if (i >= 0) blocks[i] = state;
	}

	public @Nullable BlockEntity getTileEntity(int x, int y, int z) {
		int i = index(x, y, z);
		return i < 0 ? null : tiles[i];
	}

	public void setTileEntity(int x, int y, int z, @Nullable BlockEntity tile) {
		int i = index(x, y, z);
		if (i >= 0) tiles[i] = tile;
	}
}
