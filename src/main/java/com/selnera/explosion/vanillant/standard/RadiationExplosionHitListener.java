package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionHitListener;
import com.selnera.util.ContaminationUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Contaminates living entities hit by a blast with radiation, scaled by {@code dose},
 * the distance falloff and the blast radius.
 */
public record RadiationExplosionHitListener(float dose) implements ExplosionHitListener {
	@Override public void afterHit(final ComposableExplosion blast, final Entity entity, final double proximity) {
		// Proximity 0 gives the full dose times radius; proximity 1 gives none.
		if (entity instanceof LivingEntity living)
			ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, this.dose * (1.0 - proximity) * blast.radius());
	}
}
