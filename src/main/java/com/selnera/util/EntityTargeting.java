package com.selnera.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** What an entity looks at. */
public final class EntityTargeting {

	private EntityTargeting() {}

	/**
	 * The nearest entity or block on the entity's view ray within {@code range}; a miss when there
	 * is none. Entities behind the block hit are not seen.
	 */
	public static HitResult getMouseOver(Entity viewer, double range) {
		HitResult block = viewer.pick(range, 1.0F, false);
		Vec3 from = viewer.getEyePosition(1.0F);
		Vec3 to = block.getType() == HitResult.Type.MISS ? from.add(viewer.getViewVector(1.0F).scale(range)) : block.getLocation();
		AABB area = viewer.getBoundingBox().expandTowards(viewer.getViewVector(1.0F).scale(range)).inflate(1.0);
		EntityHitResult entity = ProjectileUtil.getEntityHitResult(viewer.level(), viewer, from, to, area,
				target -> !target.isSpectator() && target.isPickable(), 0F);
		return entity != null ? entity : block;
	}
}
