/*
 * Deals blast damage and knockback to entities around the blast point, and collects the pushed
 * players with their impulse for the player stage to send. The damage curve and the way harm lands
 * are separate overridable methods, so subclasses can change them while the sampling and push stay
 * the same.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.interfaces.IEntityProcessor;

import java.util.HashMap;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Hurts and pushes the entities within twice the blast size. Exposure is sampled from the centre
 * and six nodes set {@code nodeDist} away from it along the axes, so a blast reaches around thin
 * cover.
 */
public class EntityProcessorCross implements IEntityProcessor {

	protected final double nodeDist;
	/**
	 * When set, the exploder is no longer left out of the entity query, so its own blast can hurt
	 * it.
	 */
	protected boolean allowSelfDamage;

	public EntityProcessorCross(double nodeDist) {
		this.nodeDist = nodeDist;
	}

	public EntityProcessorCross setAllowSelfDamage() {
		this.allowSelfDamage = true;
		return this;
	}

	@Override
	public HashMap<Player, Vec3> process(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {
		HashMap<Player, Vec3> players = new HashMap<>();
		// Client levels and sizes of zero or less return an empty map, which also keeps the
		// distance division below from dividing by zero.
		if (!(level instanceof ServerLevel server) || size <= 0) return players;
		double range = size * 2.0;
		// The box reaches one block past the range on each side; entities in its corners are
		// dropped by the distance check below.
		List<Entity> entities = server.getEntities(allowSelfDamage ? null : explosion.exploder,
				new AABB(x - range - 1, y - range - 1, z - range - 1, x + range + 1, y + range + 1, z + range + 1));
		Vec3[] nodes = {
				new Vec3(x, y, z),
				new Vec3(x + nodeDist, y, z), new Vec3(x - nodeDist, y, z),
				new Vec3(x, y + nodeDist, z), new Vec3(x, y - nodeDist, z),
				new Vec3(x, y, z + nodeDist), new Vec3(x, y, z - nodeDist)};

		for (Entity entity : entities) {
			if (entity.ignoreExplosion(explosion)) continue;
			// Distance as a fraction of the range; for size 3 the range is 6, so an entity 3
			// blocks away gets 0.5, and anything past 6 blocks is skipped.
			double distanceScaled = Math.sqrt(entity.distanceToSqr(x, y, z)) / range;
			if (distanceScaled > 1.0) continue;
			// The best-exposed node counts, so an entity seen from any node takes the hit.
			double density = 0;
			for (Vec3 node : nodes) density = Math.max(density, ExplosionEntityProcessor.exposure(server, node, entity));
			// With distance 0.5 and a fully exposed node, knockback is 0.5; it also drives the
			// damage.
			double knockback = (1.0 - distanceScaled) * density;
			attackEntity(entity, explosion, calculateDamage(distanceScaled, density, knockback, size));

			if (!ExplosionEntityProcessor.takesKnockback(entity)) continue;
			Vec3 away = new Vec3(entity.getX() - x, entity.getEyeY() - y, entity.getZ() - z);
			// An entity at the blast point has no direction to be pushed in, and normalizing a
			// zero vector would give no usable direction.
			if (away.lengthSqr() < 1.0E-10) continue;
			Vec3 impulse = away.normalize().scale(knockback * ExplosionEntityProcessor.knockbackDamping(entity));
			entity.push(impulse);
			// Spectators and players flying in creative mode are still pushed but are not reported
			// for a knockback packet.
			if (entity instanceof Player player && !player.isSpectator() && !(player.isCreative() && player.getAbilities().flying)) {
				players.put(player, impulse);
			}
		}
		return players;
	}

	/** The vanilla damage curve over the blast size. */
	public float calculateDamage(double distanceScaled, double density, double knockback, float size) {
		// For knockback 0.5 and size 3 this gives (0.25 + 0.5) / 2 * 8 * 3 + 1 = 10.
		return (float) ((knockback * knockback + knockback) / 2.0 * 8.0 * size + 1.0);
	}

	public void attackEntity(Entity entity, ExplosionVNT source, float amount) {
		if (entity.level() instanceof ServerLevel level) entity.hurtServer(level, source.getDamageSource(), amount);
	}
}
