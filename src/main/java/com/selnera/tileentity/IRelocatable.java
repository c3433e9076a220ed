package com.selnera.tileentity;

import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/**
 * Implemented by block entities that store world positions in their persistent
 * state. {@link #relocate} is expected to rewrite every stored position for the
 * given move.
 */
public interface IRelocatable {

	/**
	 * Implementations must rewrite every stored position, or those positions keep pointing at the
	 * old location after the move.
	 */
	void relocate(SubLevels.Move move);

	/**
	 * Maps a stored position through a relocation if it follows the carried
	 * block, and leaves it untouched otherwise.
	 */
	static BlockPos follow(SubLevels.Move move, BlockPos pos) {
		// Positions outside the carried region are left as they are, so links to blocks that
		// stayed put stay valid.
		return move.carried(pos) ? move.apply(pos) : pos;
	}

	/** As {@link #follow}, but passes {@code null} through. */
	static @Nullable BlockPos followNullable(SubLevels.Move move, @Nullable BlockPos pos) {
		return pos == null ? null : follow(move, pos);
	}
}
