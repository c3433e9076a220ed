/*
 * For hbm:entity_missile_anti entities only, renames veloc to Velocity through the inherited
 * rename; any other or id-less entity passes unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

final class AntiBallisticVelocityFix extends EntityTagFix {

	AntiBallisticVelocityFix(final Schema schema) {
		super(schema);
	}

	@Override
	protected Dynamic<?> fixEntity(final Dynamic<?> entity) {
		return entity.get("id").asString("").equals("hbm:entity_missile_anti") ? rename(entity, "veloc", "Velocity") : entity;
	}
}
