/*
 * Rewrites the hbm:gun_state component of chemthrower items so that its magtype0 entry stores the
 * fluid's registry key as a string instead of a numeric raw id.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Dynamic;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;

import org.slf4j.Logger;

final class GunFluidKeyFix extends ItemComponentFix {

	private static final Logger LOGGER = LogUtils.getLogger();

	private static final String GUN = "hbm:gun_chemthrower";
	private static final String STATE = "hbm:gun_state";
	private static final String TYPE = "magtype0";

	GunFluidKeyFix(Schema output) {
		// OUTERMOST stops at the first matching chemthrower, so one stored inside another is not
		// visited.
		super(output, GUN::equals, STATE, GunFluidKeyFix::fixState, Traversal.OUTERMOST);
	}

	private static Dynamic<?> fixState(Dynamic<?> state) {
		if (state.getMapValues().result().isEmpty()) {
			LOGGER.warn("Gun state is not a compound; left unmigrated");
			return state;
		}

		// A missing or non-numeric magtype0, including a string written by an earlier run, is left
		// as is.
		Optional<Number> raw = state.get(TYPE).result().flatMap(type -> type.asNumber().result());
		if (raw.isEmpty()) return state;

		int id = raw.get().intValue();
		if (id < 0 || id >= BuiltInRegistries.FLUID.size())
			LOGGER.warn("Fluid magazine raw id {} names no registered fluid; migrated as the registry default", id);

		// Example: a magtype0 of 1.0 becomes intValue 1, which is looked up with byId and replaced
		// by that fluid's key as text.
		return state.set(TYPE, state.createString(BuiltInRegistries.FLUID.getKey(BuiltInRegistries.FLUID.byId(id)).toString()));
	}
}
