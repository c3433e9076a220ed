/*
 * For hbm:entity_bullet entities only, renames damage to Damage through the inherited rename; any
 * other or id-less entity passes unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

final class BulletDamageFix extends EntityTagFix {

	BulletDamageFix(final Schema schema) {
		super(schema);
	}

	@Override
	protected Dynamic<?> fixEntity(final Dynamic<?> entity) {
		return entity.get("id").asString("").equals("hbm:entity_bullet") ? rename(entity, "damage", "Damage") : entity;
	}
}
