/*
 * Changes entity tags that have an id. A tag holding a fully defaulted lock gets lockMod 0.1 and
 * cheesable true. A defaulted hbm:lock_state component is dropped, as is hbm:stacklock when it is
 * the only component left, and components is removed once it is empty.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.Map;
import java.util.Optional;

final class UnpinnedLockFix extends EntityTagFix {
	private static final String LOCK_STATE = "hbm:lock_state";
	private static final String STACKLOCK = "hbm:stacklock";

	UnpinnedLockFix(Schema schema) {
		super(schema);
	}

	@Override
	protected Dynamic<?> fixEntity(Dynamic<?> tag) {
		if (tag.get("id").result().isEmpty()) return tag;
		// A field that is missing fails the defaulted check, because the fallbacks -1, true, -1.0
		// and true never match the required 0, false, 0.0 and false.
		Dynamic<?> fixed = defaulted(tag) ? tag.set("lockMod", tag.createDouble(0.1)).set("cheesable", tag.createBoolean(true)) : tag;
		Optional<? extends Dynamic<?>> components = fixed.get("components").result();
		if (components.isEmpty()) return fixed;

		Dynamic<?> map = components.get();
		boolean changed = false;
		if (map.get(LOCK_STATE).result().filter(UnpinnedLockFix::defaulted).isPresent()) {
			map = map.remove(LOCK_STATE);
			changed = true;
		}
		// This check runs after lock_state may have been removed. So a map holding a defaulted
		// lock_state and a stacklock loses both entries, and then components itself.
		if (map.get(STACKLOCK).result().isPresent() && size(map) == 1) {
			map = map.remove(STACKLOCK);
			changed = true;
		}
		if (!changed) return fixed;
		return size(map) == 0 ? fixed.remove("components") : fixed.set("components", map);
	}

	private static boolean defaulted(Dynamic<?> lock) {
		return lock.get("lock").asInt(-1) == 0
			&& !lock.get("isLocked").asBoolean(true)
			&& lock.get("lockMod").asDouble(-1.0D) == 0.0D
			&& !lock.get("cheesable").asBoolean(true);
	}

	private static int size(Dynamic<?> map) {
		// A value that is not a map counts as size 0.
		return map.getMapValues().result().map(Map::size).orElse(0);
	}
}
