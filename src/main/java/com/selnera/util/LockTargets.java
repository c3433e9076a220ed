package com.selnera.util;

import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityBlastDoorDummy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/** Resolves the block entity a lock at a position refers to. */
public final class LockTargets {
	private LockTargets() {}

	/**
	 * The core block entity for a target position: the machine core if there is
	 * one (MachineCore.at), otherwise the block entity at the position itself.
	 */
	public static @Nullable BlockEntity coreAt(Level level, BlockPos pos) {
		// A machine core takes precedence over whatever block entity sits at the position.
		BlockEntity core = MachineCore.at(level, pos, level.getBlockState(pos));
		if (core != null) return core;
		BlockEntity own = level.getBlockEntity(pos);
		// A blast door dummy resolves to the block entity at its target.
		if (own instanceof TileEntityBlastDoorDummy dummy) {
			// Only one step is followed, so the result is whatever block entity is at the dummy's
			// target, which may be null.
			return level.getBlockEntity(dummy.target);
		}
		return own;
	}
}
