package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.util.LineOfSight;
import com.selnera.util.SectionAccess;

import it.unimi.dsi.fastutil.objects.Reference2FloatLinkedOpenHashMap;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The multi-point processor: exposure is sampled from the blast centre and, when
 * {@code nodeDistance} is positive, six more nodes around it, keeping the best value.
 * Damage is applied after every entity has been pushed.
 */
public non-sealed class MultiPointExplosionEntityProcessor extends ExplosionEntityProcessor {

	// Zero or negative uses the centre alone.
	protected final double nodeDistance;

	/** Multiplier on the impulse blasting entities away, 1.0 by default. */
	double knockbackMultiplier = 1.0;

	public MultiPointExplosionEntityProcessor(final double nodeDistance) {
		this.nodeDistance = nodeDistance;
	}

	/** Scale the entity reach, see {@link ExplosionEntityProcessor#rangeMultiplier}. */
	public MultiPointExplosionEntityProcessor range(final float multiplier) {
		this.rangeMultiplier = multiplier;
		return this;
	}

	/** Scale the impulse blasting entities away. */
	public MultiPointExplosionEntityProcessor knockback(final double multiplier) {
		this.knockbackMultiplier = multiplier;
		return this;
	}

	/**
	 * The amount an entity hit by this processor will be given.
	 */
	protected float damage(final double distance, final float exposure, final double impact, final float range) {
		return defaultDamage(impact, range);
	}

	/**
	 * Deal {@code amount} to {@code entity} with the blast's damage source.
	 */
	public void attack(final Entity entity, final ComposableExplosion blast, final float amount) {
		if (entity.level() instanceof ServerLevel level) entity.hurtServer(level, blast.getDamageSource(), amount);
	}

	/** The exposure of {@code entity} as seen from one node. */
	protected float nodeExposure(final LineOfSight.Batch batch, final Vec3 node, final Entity entity) {
		return exposure(batch, node, entity);
	}

	/** The entity that redirected projectiles are handed to. */
	protected @org.jspecify.annotations.Nullable Entity attribution(final ComposableExplosion blast) {
		return blast.getDamageSource().getEntity();
	}

	@Override
	public void sweep(final ComposableExplosion blast) {
		final ServerLevel level = blast.level();
		final float range = range(blast);
		final List<Entity> entities = candidates(blast, level, range);
		// An empty list is returned early, so no batch is built.
		if (entities == null || entities.isEmpty()) return;
		final double ox = blast.getX();
		final double oy = blast.getY();
		final double oz = blast.getZ();
		final Vec3 origin = blast.center();
		// The centre plus six nodes offset along each axis, or the centre alone.
		final Vec3[] nodes = this.nodeDistance > 0.0
				? new Vec3[]{origin,
						new Vec3(ox + this.nodeDistance, oy, oz),
						new Vec3(ox - this.nodeDistance, oy, oz),
						new Vec3(ox, oy + this.nodeDistance, oz),
						new Vec3(ox, oy - this.nodeDistance, oz),
						new Vec3(ox, oy, oz + this.nodeDistance),
						new Vec3(ox, oy, oz - this.nodeDistance)}
				: new Vec3[]{origin};

		final Entity attribution = attribution(blast);

		final var amounts = new Reference2FloatLinkedOpenHashMap<Entity>(entities.size());
		// Negative infinity makes the first amount for an entity always win the comparison below.
		amounts.defaultReturnValue(Float.NEGATIVE_INFINITY);
		final LineOfSight.Batch batch = new LineOfSight.Batch(level, new SectionAccess.LoadingReader(level));

		for (final Entity entity : entities) {
			if (entity.ignoreExplosion(blast)) continue;
			// Distance is to the nearest point of the box, so large entities are reached by their
			// closest edge.
			final double flatDist = boxDistance(entity.getBoundingBox(), ox, oy, oz) / range;
			if (flatDist <= 1.0) {
				// The strongest exposure over the blast's nodes.
				float exposure = 0.0f;
				for (final Vec3 node : nodes) {
					exposure = Math.max(exposure, nodeExposure(batch, node, entity));
					// Exposure cannot exceed 1, so the remaining nodes can be skipped.
					if (exposure >= 1.0f) break;
				}
				final double impact = (1.0 - flatDist) * exposure;
				final float amount = damage(flatDist, exposure, impact, range);
				// Keep the highest amount per entity.
				if (amount > amounts.getFloat(entity)) amounts.put(entity, amount);
				// Bullets and grenades get no impulse and are therefore never recorded as hit
				// players.
				final Vec3 impulse = (takesKnockback(entity))
						? push(blast, level, entity, impact, this.knockbackMultiplier) : null;
				settle(blast, entity, impulse, attribution);
			}
		}

		// Damage is dealt once all entities have been pushed.
		for (final var hit : amounts.reference2FloatEntrySet()) {
			attack(hit.getKey(), blast, hit.getFloatValue());
		}
	}

	/**
	 * Euclidean distance from a point to the nearest point of a bounding box; zero when the
	 * point is inside it.
	 */
	static double boxDistance(final AABB b, final double x, final double y, final double z) {
		final double dx = axisGap(b.minX, b.maxX, x);
		final double dy = axisGap(b.minY, b.maxY, y);
		final double dz = axisGap(b.minZ, b.maxZ, z);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	private static double axisGap(final double min, final double max, final double at) {
		// Outside the range the gap is the distance to the nearer face.
		return min <= at && at <= max ? 0.0 : Math.min(Math.abs(min - at), Math.abs(max - at));
	}
}
