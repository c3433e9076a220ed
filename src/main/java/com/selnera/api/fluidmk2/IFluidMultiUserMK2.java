package com.selnera.api.fluidmk2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * Implemented on MK2 multiblock cores (tiles) whose fluid user depends on the
 * position and face being asked about.
 *
 * @see IFluidUserMK2
 */
public interface IFluidMultiUserMK2 {

	/**
	 * The user housed by {@code pos} (an absolute level position of this core's
	 * multiblock) on {@code dir}, or {@code null} if there is none.
	 */
	@Nullable IFluidUserMK2 fluidUserAt(BlockPos pos, @Nullable Direction dir);

	/**
	 * The fluid user behind a connected cell. Consults {@link IFluidMultiUserMK2#fluidUserAt}
	 * first; if that yields nothing, {@code be} itself if it is a fluid user, else {@code null}.
	 * {@code dir} follows {@link #fluidUserAt}'s convention (null = no direction).
	 */
	static @Nullable IFluidUserMK2 resolve(final Object be, final BlockPos pos, final @Nullable Direction dir) {
		// A multiblock core answers per position and face first; a null answer falls back to the
		// core itself.
		if (be instanceof final IFluidMultiUserMK2 multi) {
			final IFluidUserMK2 u = multi.fluidUserAt(pos, dir);
			if (u != null) return u;
		}
		// A core that is neither a multi-user nor a fluid user gives null.
		return be instanceof final IFluidUserMK2 u ? u : null;
	}
}
