package com.selnera.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

/** Aiming helpers for hits and placement. */
public final class EntityDamageUtil {

	private EntityDamageUtil() {}

	/** See {@link EntityTargeting#getMouseOver}. */
	public static HitResult getMouseOver(Entity viewer, double range) {
		return EntityTargeting.getMouseOver(viewer, range);
	}
}
