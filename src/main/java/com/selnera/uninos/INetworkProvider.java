package com.selnera.uninos;

import com.selnera.lib.DirPos;

import net.minecraft.server.level.ServerLevel;

/**
 * Identity of a transport network type. Instances are compared by reference identity and used as
 * keys in the level-scoped port registries.
 */
public interface INetworkProvider {

	/** Debug hook for visualizing flow at an endpoint; does nothing by default. */
	default void spawnDebugParticles(ServerLevel level, DirPos pos, boolean receive) {
	}
}
