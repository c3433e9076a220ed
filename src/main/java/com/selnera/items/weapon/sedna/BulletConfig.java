package com.selnera.items.weapon.sedna;

import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.ItemEnums;
import com.selnera.lib.ModDamageSources;
import com.selnera.particle.SpentCasing;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * One kind of round: the ammo item it comes from, how its projectiles fly and hit, and what is
 * left of it. The gun's receiver gives the base damage; the round scales it. Configs are
 * registered in {@link BulletConfigs}, which gives each its id.
 */
public class BulletConfig {

	/** How the projectile travels. */
	public enum ProjectileType {
		BULLET, BEAM
	}

	public Identifier id;

	public Supplier<? extends Item> ammo;
	public float damageMult = 1F;
	public float spread;
	/** The wear each shot puts on the gun. */
	public float wear = 1F;
	public int projectilesMin = 1;
	public int projectilesMax = 1;
	public ProjectileType pType = ProjectileType.BULLET;
	public ModDamageSources.DamageClass dmgClass = ModDamageSources.DamageClass.PHYSICAL;
	public float headshotMult = 1.25F;
	public float knockbackMult = 0.1F;
	public float armorThresholdNegation;
	public float armorPiercingPercent;
	public boolean doesPenetrate;
	public boolean damageFalloffByPen = true;
	public boolean blackPowder;
	public double ricochetAngle = 5;
	public int maxRicochetCount = 2;
	public int selfDamageDelay = 2;
	/** Ticks the projectile lives. */
	public int expires = 100;
	public float velocity = 10F;
	public double gravity;
	/** Strength of the explosion on impact, 0 for none. */
	public float explosive;
	public boolean incendiary;

	public ItemEnums.EnumCasingType casingItem;
	public int casingAmount;
	public SpentCasing casing;

	public BiConsumer<EntityBulletBaseMK4, HitResult> onRicochet = BulletImpact::standardRicochet;
	public BiConsumer<EntityBulletBaseMK4, HitResult> onEntityHit = BulletImpact::standardEntityHit;
	public BiConsumer<EntityBulletBeamBase, HitResult> onBeamHit = BulletImpact::standardBeamHit;

	public BulletConfig setItem(Supplier<? extends Item> ammo) { this.ammo = ammo; return this; }
	public BulletConfig setDamage(float mult) { this.damageMult = mult; return this; }
	public BulletConfig setSpread(float spread) { this.spread = spread; return this; }
	public BulletConfig setWear(float wear) { this.wear = wear; return this; }
	public BulletConfig setProjectiles(int amount) { return setProjectiles(amount, amount); }
	public BulletConfig setProjectiles(int min, int max) { this.projectilesMin = min; this.projectilesMax = max; return this; }
	public BulletConfig setBeam() { this.pType = ProjectileType.BEAM; return this; }
	public BulletConfig setDamageClass(ModDamageSources.DamageClass dmgClass) { this.dmgClass = dmgClass; return this; }
	public BulletConfig setHeadshot(float mult) { this.headshotMult = mult; return this; }
	public BulletConfig setKnockback(float mult) { this.knockbackMult = mult; return this; }
	public BulletConfig setThresholdNegation(float negation) { this.armorThresholdNegation = negation; return this; }
	public BulletConfig setArmorPiercing(float percent) { this.armorPiercingPercent = percent; return this; }
	public BulletConfig setDoesPenetrate(boolean penetrate) { this.doesPenetrate = penetrate; return this; }
	public BulletConfig setDamageFalloffByPen(boolean falloff) { this.damageFalloffByPen = falloff; return this; }
	public BulletConfig setBlackPowder(boolean blackPowder) { this.blackPowder = blackPowder; return this; }
	public BulletConfig setRicochetAngle(double angle) { this.ricochetAngle = angle; return this; }
	public BulletConfig setRicochetCount(int count) { this.maxRicochetCount = count; return this; }
	public BulletConfig setSelfDamageDelay(int ticks) { this.selfDamageDelay = ticks; return this; }
	public BulletConfig setLife(int ticks) { this.expires = ticks; return this; }
	public BulletConfig setVel(float velocity) { this.velocity = velocity; return this; }
	public BulletConfig setGrav(double gravity) { this.gravity = gravity; return this; }
	public BulletConfig setExplosive(float strength) { this.explosive = strength; return this; }
	public BulletConfig setIncendiary(boolean incendiary) { this.incendiary = incendiary; return this; }

	/** What casing item is left for recycling and how many rounds make one. */
	public BulletConfig setCasing(ItemEnums.EnumCasingType casing, int amount) {
		this.casingItem = casing;
		this.casingAmount = amount;
		return this;
	}

	/** The spent casing a shot ejects. */
	public BulletConfig setCasing(SpentCasing casing) {
		this.casing = casing;
		return this;
	}

	/** A copy to be changed into a variant of this round. */
	public BulletConfig copy() {
		BulletConfig copy = new BulletConfig();
		copy.ammo = ammo;
		copy.damageMult = damageMult;
		copy.spread = spread;
		copy.wear = wear;
		copy.projectilesMin = projectilesMin;
		copy.projectilesMax = projectilesMax;
		copy.pType = pType;
		copy.dmgClass = dmgClass;
		copy.headshotMult = headshotMult;
		copy.knockbackMult = knockbackMult;
		copy.armorThresholdNegation = armorThresholdNegation;
		copy.armorPiercingPercent = armorPiercingPercent;
		copy.doesPenetrate = doesPenetrate;
		copy.damageFalloffByPen = damageFalloffByPen;
		copy.blackPowder = blackPowder;
		copy.ricochetAngle = ricochetAngle;
		copy.maxRicochetCount = maxRicochetCount;
		copy.selfDamageDelay = selfDamageDelay;
		copy.expires = expires;
		copy.velocity = velocity;
		copy.gravity = gravity;
		copy.explosive = explosive;
		copy.incendiary = incendiary;
		copy.casingItem = casingItem;
		copy.casingAmount = casingAmount;
		copy.casing = casing;
		copy.onRicochet = onRicochet;
		copy.onEntityHit = onEntityHit;
		copy.onBeamHit = onBeamHit;
		return copy;
	}

	/** The ammo item this round is loaded from, or null when it has none. */
	public Item ammoItem() {
		return ammo == null ? null : ammo.get();
	}

	/** The damage source of a round of the given damage type, fired by the attacker through the direct entity. */
	public static DamageSource getDamage(Level level, Entity direct, LivingEntity attacker, ResourceKey<DamageType> type) {
		return ModDamageSources.bullet(level, type, direct, attacker);
	}
}
