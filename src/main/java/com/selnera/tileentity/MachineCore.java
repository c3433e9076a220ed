package com.selnera.tileentity;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Helpers for resolving multiblock machine cells to their core.
 */
public final class MachineCore {
	private MachineCore() {}

	/**
	 * The facing a machine carries, or {@link ForgeDirection#UNKNOWN} if the
	 * state has no facing property.
	 */
	public static ForgeDirection facing(BlockState state) {
		if (state.hasProperty(BlockMultiblockCore.FACING)) {
			return ForgeDirection.getOrientation(state.getValue(BlockMultiblockCore.FACING));
		}
		return ForgeDirection.UNKNOWN;
	}

	/** {@link #facing(BlockState)} as a {@code ForgeDirection} ordinal, or {@code fallback} if unknown. */
	public static int facingOrdinal(BlockState state, int fallback) {
		ForgeDirection facing = facing(state);
		// Lets callers store the facing as an int with their own value for "no facing".
		return facing == ForgeDirection.UNKNOWN ? fallback : facing.ordinal();
	}

	/**
	 * The block entity on the core the given cell resolves to, or {@code null}
	 * if the cell is not part of a folded machine or no core is found.
	 */
	public static @Nullable BlockEntity at(Level level, BlockPos cell, BlockState state) {
		// Returns early for states that are neither a folded core nor a folded cell, so no world
		// lookup is made for them.
		if (MultiblockSurface.foldedCore(state) == null && !MultiblockSurface.isFoldedCell(state)) return null;
		BlockPos core = MultiblockSurface.coreOfAny(level, cell);
		// The core's block entity may still be null if none exists at the resolved position.
		return core == null ? null : level.getBlockEntity(core);
	}
}
