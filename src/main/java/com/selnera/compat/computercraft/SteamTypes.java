package com.selnera.compat.computercraft;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Steam {@link FluidType}s and their integer ids as seen by Lua: 1 hot, 2 superhot,
 * 3 ultrahot; anything else is {@code 0}, which maps back to {@link Fluids#STEAM}.
 */
public final class SteamTypes {

	private SteamTypes() {}

	/** The integer id Lua consumers compare against; any other type gives 0. */
	public static int toInt(@Nullable FluidType type) {
		// Types are compared by identity, so only these exact constants map to 1 to 3; null gives
		// 0.
		if (type == Fluids.HOTSTEAM) return 1;
		if (type == Fluids.SUPERHOTSTEAM) return 2;
		if (type == Fluids.ULTRAHOTSTEAM) return 3;
		return 0;
	}

	/** The {@link FluidType} for a Lua-supplied id; unknown ids give plain steam. */
	public static FluidType fromInt(int level) {
		// The mapping is not a round trip: toInt(STEAM) gives 0 and fromInt(0) gives STEAM, but
		// any unknown id such as 7 also gives STEAM.
		return switch (level) {
			case 1 -> Fluids.HOTSTEAM;
			case 2 -> Fluids.SUPERHOTSTEAM;
			case 3 -> Fluids.ULTRAHOTSTEAM;
			default -> Fluids.STEAM;
		};
	}
}
