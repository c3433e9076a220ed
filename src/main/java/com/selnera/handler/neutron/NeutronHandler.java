package com.selnera.handler.neutron;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * The neutron rays of each level: queued as sources emit them, and walked once a tick, each ray
 * doing its work against the level.
 */
public final class NeutronHandler {

	/** How many walks have begun; a ray queued before the current one has been walked. */
	private static long walks;

	private NeutronHandler() {}

	public static long walks() {
		return walks;
	}

	/** Queues the ray to travel on the next walk. */
	public static void enqueue(ServerLevel level, NeutronRay ray) {
		level.hbm$neutronRays().add(ray);
	}

	/** Walks the rays queued in every level; rays queued meanwhile wait for the next walk. */
	public static void walk(MinecraftServer server) {
		walks++;
		for (ServerLevel level : server.getAllLevels()) {
			List<NeutronRay> queue = level.hbm$neutronRays();
			if (queue.isEmpty()) continue;
			List<NeutronRay> rays = new ArrayList<>(queue);
			queue.clear();
			for (NeutronRay ray : rays) ray.travel(level);
		}
	}
}
