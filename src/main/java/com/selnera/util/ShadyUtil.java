package com.selnera.util;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Recognises particular players by UUID, or by name where the UUID is not known. */
public final class ShadyUtil {

	private ShadyUtil() {}

	/** Whether the entity has this UUID, or is a player with this name. */
	public static boolean is(Entity entity, String uuid, String name) {
		return is(entity.getUUID(), uuid) || entity instanceof Player player && player.getScoreboardName().equals(name);
	}

	public static boolean is(UUID id, String uuid) {
		return id.toString().equals(uuid);
	}
}
