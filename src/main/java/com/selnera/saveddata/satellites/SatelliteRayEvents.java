package com.selnera.saveddata.satellites;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** Recent events a scanning satellite can see from orbit, per level, by id in the order they came. */
public final class SatelliteRayEvents {
	private SatelliteRayEvents() {
	}

	/** One event at a column: what it was, and the game time it happened. */
	public record RayEvent(int x, int z, String info, long time) {
	}

	private static final Map<ServerLevel, Map<Integer, RayEvent>> EVENTS = Collections.synchronizedMap(new WeakHashMap<>());
	private static int nextId;

	public static synchronized void add(ServerLevel level, RayEvent event) {
		EVENTS.computeIfAbsent(level, l -> new LinkedHashMap<>()).put(nextId++, event);
	}

	public static synchronized Map<Integer, RayEvent> events(ServerLevel level) {
		return new LinkedHashMap<>(EVENTS.getOrDefault(level, Map.of()));
	}

	/** Forgets the events older than {@code maxAge} ticks. */
	static synchronized void expire(ServerLevel level, long maxAge) {
		Map<Integer, RayEvent> events = EVENTS.get(level);
		if (events != null) events.values().removeIf(event -> level.getGameTime() - event.time() > maxAge);
	}
}
