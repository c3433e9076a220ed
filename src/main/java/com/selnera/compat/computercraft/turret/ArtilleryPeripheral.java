package com.selnera.compat.computercraft.turret;

import com.selnera.tileentity.turret.TileEntityTurretBaseArtillery;

import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.core.BlockPos;

/** What the artillery turrets share: their mode and their queue of positions to shell. */
public abstract class ArtilleryPeripheral<BE extends TileEntityTurretBaseArtillery> extends TurretPeripheral<BE> {

	protected ArtilleryPeripheral(BE machine) {
		super(machine, "ntm_artillery");
	}

	/** The distance from the centre of the block at {@code pos} to the point. */
	protected static double distance(BlockPos pos, double x, double y, double z) {
		double dx = x - (pos.getX() + 0.5), dy = y - (pos.getY() + 0.5), dz = z - (pos.getZ() + 0.5);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** 0 artillery, 1 cannon, 2 manual. */
	@LuaFunction(mainThread = true)
	public final Object[] getMode() {
		return new Object[]{machine().mode};
	}

	@LuaFunction(mainThread = true)
	public final Object[] getQueueSize() {
		return new Object[]{machine().getQueueSize()};
	}

	@LuaFunction(mainThread = true)
	public final Object[] clearQueue() {
		machine().clearQueue();
		return new Object[0];
	}
}
