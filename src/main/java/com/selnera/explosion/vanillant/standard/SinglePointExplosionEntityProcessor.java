/*
 * Handles entities for a blast measured from its centre alone. The base class gathers the
 * candidates, and one line-of-sight batch is reused for every exposure query. Each entity that
 * does not ignore the blast is hurt, then pushed, then settled, and only after that is the
 * optional hook called, so the hook sees the entity after knockback.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionHitListener;
import com.selnera.util.LineOfSight;
import com.selnera.util.SectionAccess;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The single-point processor: exposure is sampled from the blast centre only, and each
 * entity is damaged and pushed as it is visited.
 */
public final class SinglePointExplosionEntityProcessor extends ExplosionEntityProcessor {

	/**
	 * Optional per-entity callback, run after each entity has been hit.
	 */
	private @org.jspecify.annotations.Nullable ExplosionHitListener hook;

	public SinglePointExplosionEntityProcessor range(final float multiplier) {
		this.rangeMultiplier = multiplier;
		return this;
	}

	/**
	 * Makes candidates keep the direct source entity, so the blast can hurt whatever set it off.
	 */
	public SinglePointExplosionEntityProcessor selfDamage() {
		this.selfDamage = true;
		return this;
	}

	public SinglePointExplosionEntityProcessor hook(final @org.jspecify.annotations.Nullable ExplosionHitListener hook) {
		this.hook = hook;
		return this;
	}

	@Override
	public void sweep(final ComposableExplosion blast) {
		final ServerLevel level = blast.level();
		final float range = range(blast);
		final List<Entity> entities = candidates(blast, level, range);
		// Null only when the radius is below 1e-5; an empty list just skips the loop.
		if (entities == null) return;
		final Vec3 at = blast.center();
		final DamageSource source = blast.getDamageSource();
		final LineOfSight.Batch batch = new LineOfSight.Batch(level, new SectionAccess.LoadingReader(level));

		for (final Entity entity : entities) {
			if (entity.ignoreExplosion(blast)) continue;
			// Measured to the entity's position, not its box, then scaled by range; for example, 4
			// blocks away with range 8 gives 0.5.
			final double flatDist = Math.sqrt(entity.distanceToSqr(blast.getX(), blast.getY(), blast.getZ())) / range;
			if (flatDist <= 1.0) {
				// For example, flatDist 0.5 with half the sample points clear gives impact 0.25,
				// and defaultDamage(0.25, 8) is 9.75. Zero exposure still deals 1.
				final double impact = (1.0 - flatDist) * exposure(batch, at, entity);
				entity.hurtServer(level, source, defaultDamage(impact, range));
				// There is no takesKnockback filter and the multiplier is fixed at 1.0, so bullets
				// and grenades are pushed too.
				final Vec3 impulse = push(blast, level, entity, impact, 1.0);
				settle(blast, entity, impulse, source.getEntity());
				// The proximity passed to the hook is the scaled distance, from 0 at the centre to
				// 1 at the edge.
				if (this.hook != null) this.hook.afterHit(blast, entity, flatDist);
			}
		}
	}
}
