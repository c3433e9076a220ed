package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.ConfettiUtil;
import com.selnera.lib.ModDamageTypes;
import com.selnera.lib.ModifiedDamageSource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * The weapon entity processor: a fixed centre damage falling off linearly with
 * distance, no damage below an exposure of 0.125, optional armor piercing, and half
 * damage to the direct source entity.
 * @see BulletConfig#getDamage
 */
public class WeaponExplosionEntityProcessor extends MultiPointExplosionEntityProcessor {

	private final float damage;
	private ResourceKey<DamageType> damageType = ModDamageTypes.EXPLOSIVE;

	private float pierceThreshold;
	private float pierceResistance;

	// The damage sources are built once per blast and rebuilt when the blast or the
	// settings change.
	private @org.jspecify.annotations.Nullable ComposableExplosion sourcedFor;
	private @org.jspecify.annotations.Nullable DamageSource classSource;
	private @org.jspecify.annotations.Nullable DamageSource piercingSource;

	/**
	 * @param nodeDistance 0 for a single node at the blast centre.
	 * @param damage       the damage at the centre, falling off with distance.
	 */
	public WeaponExplosionEntityProcessor(final double nodeDistance, final float damage) {
		super(nodeDistance);
		this.damage = damage;
		// Weapon blasts include their own direct source, which then takes half damage.
		this.selfDamage = true;
	}

	/** The damage type used for the damage sources. */
	public WeaponExplosionEntityProcessor damageType(final ResourceKey<DamageType> type) {
		this.damageType = type;
		// Clearing the cached blast forces the sources to be rebuilt with the new type.
		this.sourcedFor = null;
		return this;
	}

	/**
	 * The armor piercing applied to the damage dealt to living entities.
	 */
	public WeaponExplosionEntityProcessor piercing(final float strength, final float pierce) {
		this.pierceThreshold = strength;
		this.pierceResistance = pierce;
		this.sourcedFor = null;
		return this;
	}

	@Override public WeaponExplosionEntityProcessor range(final float multiplier) { super.range(multiplier); return this; }
	@Override public WeaponExplosionEntityProcessor knockback(final double multiplier) { super.knockback(multiplier); return this; }

	protected final float pierceThreshold() { return this.pierceThreshold; }
	protected final float pierceResistance() { return this.pierceResistance; }

	@Override protected float damage(final double distance, final float exposure, final double impact, final float range) {
		// Barely exposed entities take no damage.
		return exposure < 0.125f ? 0.0f : (float) (this.damage * (1.0 - distance));
	}

	/**
	 * The plain damage source for {@code blast}; the piercing source is built alongside it.
	 */
	protected final DamageSource classSource(final ComposableExplosion blast) {
		// The cache is keyed by identity, so a new blast object always rebuilds both sources.
		if (this.sourcedFor != blast) {
			this.classSource = BulletConfig.getDamage(blast.level(), null, attribution(blast), this.damageType);
			this.piercingSource = ModifiedDamageSource.of(this.classSource, true, 0.0,
					this.pierceThreshold, this.pierceResistance);
			this.sourcedFor = blast;
		}
		return this.classSource;
	}

	@Override protected @org.jspecify.annotations.Nullable LivingEntity attribution(final ComposableExplosion blast) {
		// Non-living direct sources give no attribution, so redirected projectiles lose their
		// owner.
		return blast.getDirectSourceEntity() instanceof LivingEntity living ? living : null;
	}

	@Override
	public void attack(final Entity entity, final ComposableExplosion blast, final float amount) {
		// Entities already dead from an earlier hit in this sweep are skipped.
		if (!entity.isAlive()) return;
		// The direct source takes half damage from its own blast.
		final float corrected = entity == blast.getDirectSourceEntity() ? amount * 0.5f : amount;
		// Called before hurting so the piercing source exists for this blast.
		final DamageSource source = classSource(blast);
		if (entity instanceof LivingEntity living) {
			// Living entities are hurt with the piercing source; death effects use the plain one.
			living.hurtServer(blast.level(), this.piercingSource, corrected);
			if (!living.isAlive()) ConfettiUtil.decideConfetti(living, source);
		} else if (entity.level() instanceof ServerLevel level) {
			entity.hurtServer(level, source, corrected);
		}
	}
}
