/*
 * Calls the award callback for each server player whose bounding box intersects the given box in
 * one level.
 */
package com.selnera.advancement;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

/** Hands an award to every player in a region. */
public final class AwardRegions {
	private AwardRegions() {
	}

	public static void nearby(ServerLevel level, AABB region, Consumer<ServerPlayer> award) {
		// Players outside the box get nothing.
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, region)) award.accept(player);
	}
}
