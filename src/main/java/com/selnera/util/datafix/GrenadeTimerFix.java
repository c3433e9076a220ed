/*
 * For entities whose id is exactly hbm:grenade_bouncy_generic, renames the timer key to Timer
 * through the inherited rename helper; every other entity is returned unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

final class GrenadeTimerFix extends EntityTagFix {
	GrenadeTimerFix(Schema output) {
		super(output);
	}

	@Override
	protected Dynamic<?> fixEntity(Dynamic<?> data) {
		String id = data.get("id").asString("");
		if (!"hbm:grenade_bouncy_generic".equals(id)) return data;
		return rename(data, "timer", "Timer");
	}
}
