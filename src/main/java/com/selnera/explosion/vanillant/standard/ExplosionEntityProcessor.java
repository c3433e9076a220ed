package com.selnera.explosion.vanillant.standard;

import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.util.LineOfSight;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Shared machinery behind the entity processors. A processor finds the entities in
 * reach of a blast, damages them, pushes them ({@link #push}) and records what they
 * took ({@link #settle}).
 */
public abstract sealed class ExplosionEntityProcessor
        permits SinglePointExplosionEntityProcessor, MultiPointExplosionEntityProcessor {

	/** Scales the entity reach relative to twice the blast radius. */
	float rangeMultiplier = 1.0f;

	/** When false the direct source entity is excluded from its own blast. */
	boolean selfDamage;

	/**
	 * Run the sweep for {@code blast}.
	 */
	public abstract void sweep(ComposableExplosion blast);

	/**
	 * Entities within the blast's reach, passed through
	 * {@link EventHooks#onExplosionDetonate}, which may filter the list in place.
	 *
	 * @return the candidate entities, or null when the blast has no radius.
	 */
	final @org.jspecify.annotations.Nullable List<Entity> candidates(final ComposableExplosion blast, final ServerLevel level,
	                                                                 final float range) {
		// A blast with no measurable radius has no reach, so callers skip the sweep entirely.
		if (blast.radius() < 1.0e-5f) return null;
		final double ox = blast.getX();
		final double oy = blast.getY();
		final double oz = blast.getZ();
		// The query box is padded by one block on every side.
		final List<Entity> entities = level.getEntities(this.selfDamage ? null : blast.getDirectSourceEntity(),
				new AABB(ox - range - 1, oy - range - 1, oz - range - 1,
						ox + range + 1, oy + range + 1, oz + range + 1));
		// Listeners may remove entries from the list, so it must be read only after this call.
		EventHooks.onExplosionDetonate(level, blast, entities, blast.getBlockSnapshot());
		return entities;
	}

	// -- Shared pipeline -----------------------------------------------------

	/**
	 * The entity reach in blocks.
	 */
	final float range(final ComposableExplosion blast) { return blast.radius() * 2.0f * this.rangeMultiplier; }

	/**
	 * Throw {@code entity} away from the origin and return the impulse applied.
	 * <p>
	 * The direction is measured from {@code getY()} for a {@link PrimedTnt} and from the
	 * eyes for everything else, scaled by {@link #knockbackDamping(Entity) knockback
	 * resistance}, and may be changed by mods through
	 * {@link EventHooks#getExplosionKnockback}.
	 */
	static Vec3 push(final ComposableExplosion blast, final ServerLevel level, final Entity entity, final double impact, final double multiplier) {
		double dx = entity.getX() - blast.getX();
		// Primed TNT is measured from its feet so it is thrown like a block, everything else from
		// the eyes.
		double dy = (entity instanceof PrimedTnt ? entity.getY() : entity.getEyeY()) - blast.getY();
		double dz = entity.getZ() - blast.getZ();
		final double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// An entity at the very origin has no direction; it gets a zero impulse rather than a
		// division by zero.
		if (len < 1.0e-5f) {
			dx = dy = dz = 0.0;
		} else {
			dx /= len;
			dy /= len;
			dz /= len;
		}
		// Power is the product of all three factors, e.g. impact 0.5, multiplier 1.0 and
		// resistance 0.2 give 0.4.
		final double power = impact * multiplier * knockbackDamping(entity);
		final Vec3 impulse = EventHooks.getExplosionKnockback(level, blast, entity,
				new Vec3(dx * power, dy * power, dz * power), blast.getBlockSnapshot());
		entity.push(impulse);
		return impulse;
	}

	/**
	 * Hand a redirectable projectile to {@code attribution}, or record the impulse given to
	 * a player who is neither a spectator nor flying in creative, then notify the entity.
	 */
	static void settle(final ComposableExplosion blast, final Entity entity, final @org.jspecify.annotations.Nullable Vec3 impulse,
	                   final @org.jspecify.annotations.Nullable Entity attribution) {
		// Redirected projectiles take the blast's attribution as owner and are never recorded as
		// hit players.
		if (entity instanceof Projectile p && entity.is(EntityTypeTags.REDIRECTABLE_PROJECTILE)) {
			p.setOwner(attribution);
		} else if (impulse != null && entity instanceof Player player
				&& !(player.isSpectator()) && !(player.isCreative() && player.getAbilities().flying)) {
			// Only a non-null impulse is recorded, so entities that were not pushed leave no
			// entry.
			blast.getHitPlayers().put(player, impulse);
		}
		// Every entity passed here is notified, whatever branch above was taken.
		entity.onExplosionHit(blast.getDirectSourceEntity());
	}

	/**
	 * The default damage curve:
	 * {@code (impact*impact + impact) / 2.0 * 7.0 * range + 1.0}.
	 */
	static float defaultDamage(final double impact, final float range) {
		// At impact 1 and range 8 this gives (1 + 1) / 2 * 7 * 8 + 1 = 57; at impact 0 only the
		// constant 1 remains.
		return (float) ((impact * impact + impact) / 2.0 * 7.0 * range + 1.0);
	}

	/**
	 * Scale a toss by knockback resistance, so resistant mobs are thrown less. Returned
	 * as {@code 1 - resistance}; entities that are not living are not damped.
	 */
	public static double knockbackDamping(final Entity entity) {
		// A resistance of 1 gives zero, so a fully resistant mob is not moved.
		return entity instanceof LivingEntity living
				? 1.0 - living.getAttributeValue(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
				: 1.0;
	}

	/**
	 * Whether an explosion tosses this entity at all. Bullets and grenades take no
	 * knockback.
	 */
	public static boolean takesKnockback(final Entity entity) {
		return !(entity instanceof EntityBulletBaseMK4) && !(entity instanceof GrenadeUniversalEntity);
	}

	/**
	 * Block-query exposure: clip from each point of a grid across {@code entity}'s bounding
	 * box to {@code pos}, and report the fraction of points with a clear line.
	 */
	public static float exposure(final BlockGetter level, final Vec3 pos, final Entity entity) {
		final CollisionContext ctx = CollisionContext.of(entity);
		final int[] hits = {0};
		// Points are clipped toward the same target, so the result is the share of the box that
		// can see it.
		final int samples = samples(entity.getBoundingBox(), (x, y, z) -> {
			final ClipContext clip = new ClipContext(new Vec3(x, y, z), pos,
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, ctx);
			if (level.clip(clip).getType() == HitResult.Type.MISS) hits[0]++;
		});
		// An empty grid counts as fully hidden rather than dividing by zero.
		return samples == 0 ? 0.0f : (float) hits[0] / samples;
	}

	/**
	 * Exposure from a {@link LineOfSight.Batch}: the batch is
	 * {@link LineOfSight.Batch#reset reset} to {@code pos}, fed the same grid points as
	 * the block-query variant, and the fraction of unblocked points is returned.
	 */
	public static float exposure(final LineOfSight.Batch batch, final Vec3 pos, final Entity entity) {
		batch.reset(pos.x, pos.y, pos.z, ClipContext.Block.COLLIDER, CollisionContext.of(entity), true);
		int n = 0;
		// The batch index of each added point matches its order, so blocked(i) refers to the i-th
		// sample.
		final int samples = samples(entity.getBoundingBox(), (x, y, z) -> batch.add(x, y, z, 0L));
		for (int i = 0; i < samples; i++) {
			if (!batch.blocked(i)) n++;
		}
		return samples == 0 ? 0.0f : (float) n / samples;
	}

	/**
	 * The grid of sample points across an entity's box, passed to {@code sink}; returns the
	 * number of points. Shared so that both exposure variants enumerate identical points.
	 */
	private static int samples(final AABB box, final Sample sink) {
		// The step is one over twice the box size plus one, e.g. a 0.6 wide box gives 1 / 2.2,
		// about 0.4545, so three points fit on that axis.
		final double xs = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0);
		final double ys = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0);
		final double zs = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
		// A box with negative extent gives a negative step and yields no samples.
		if (xs < 0.0 || ys < 0.0 || zs < 0.0) return 0;
		// The offset centres the grid horizontally; y has no offset so the lowest sample stays at
		// the box floor.
		final double xOffset = (1.0 - Math.floor(1.0f / xs) * xs) / 2.0;
		final double zOffset = (1.0 - Math.floor(1.0f / zs) * zs) / 2.0;
		int n = 0;
		// The bounds include 1.0, so both faces of the box are sampled when the step lands on
		// them.
		for (double xp = 0.0; xp <= 1.0; xp += xs) {
			for (double yp = 0.0; yp <= 1.0; yp += ys) {
				for (double zp = 0.0; zp <= 1.0; zp += zs) {
					sink.at(Mth.lerp(xp, box.minX, box.maxX) + xOffset,
							Mth.lerp(yp, box.minY, box.maxY), Mth.lerp(zp, box.minZ, box.maxZ) + zOffset);
					n++;
				}
			}
		}
		return n;
	}

	private interface Sample { void at(double x, double y, double z); }
}
