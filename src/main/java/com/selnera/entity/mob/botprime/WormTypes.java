package com.selnera.entity.mob.botprime;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/** The worms of a level: each worm, by its id, with its parts by their number (the head is part 0). */
public final class WormTypes {

	private WormTypes() {}

	/** The parts of one worm that are loaded. */
	public static final class Worm {
		private final Int2ObjectMap<EntityWormBaseNT> parts = new Int2ObjectOpenHashMap<>();

		public void put(int part, EntityWormBaseNT entity) {
			parts.put(part, entity);
		}

		public @Nullable EntityWormBaseNT get(int part) {
			EntityWormBaseNT entity = parts.get(part);
			return entity != null && entity.isAlive() ? entity : null;
		}

		public void remove(int part, EntityWormBaseNT entity) {
			parts.remove(part, entity);
		}

		public boolean isEmpty() {
			return parts.isEmpty();
		}
	}

	/** The worm of the id in the level, made when first asked for. */
	public static Worm of(ServerLevel level, int id) {
		return level.hbm$worms().computeIfAbsent(id, key -> new Worm());
	}
}
