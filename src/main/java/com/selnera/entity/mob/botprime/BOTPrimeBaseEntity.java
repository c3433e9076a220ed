package com.selnera.entity.mob.botprime;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.projectile.EntitySiegeLaser;
import com.selnera.lib.ModDamageSources;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A part of BOT Prime, the mechanical worm: every part is armoured, shoots lasers and crushes what
 * it touches with {@link #getAttackStrength}.
 */
public abstract class BOTPrimeBaseEntity extends EntityWormBaseNT {

	/** Counts up to a laser shot; negative while the gun cools down. */
	protected int attackCounter;

	protected BOTPrimeBaseEntity(EntityType<? extends BOTPrimeBaseEntity> type, Level level) {
		super(type, level);
		setPersistenceRequired();
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMobAttributes()
				.add(Attributes.MAX_HEALTH, 1000)
				.add(Attributes.ARMOR, 20)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
	}

	/** Damage a touch does to the target. */
	public float getAttackStrength(Entity target) {
		return 10.0F;
	}

	/** Whether nothing solid stands between this part and the target. */
	public boolean canSeeThroughNonSolids(LivingEntity target) {
		return level().clip(new ClipContext(getEyePosition(), target.getEyePosition(), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}

	/** Fires a laser bolt at the target; a heavy one hits harder. */
	public void laserAttack(LivingEntity target, boolean heavy) {
		if (!(level() instanceof ServerLevel level)) return;
		EntitySiegeLaser laser = new EntitySiegeLaser(ModNtmEntities.SIEGE_LASER.get(), level);
		laser.setOwner(this);
		laser.damage = heavy ? 20.0F : 8.0F;
		laser.setPos(getEyePosition());
		Vec3 toward = target.getEyePosition().subtract(getEyePosition());
		laser.shoot(toward.x, toward.y, toward.z, 2.0F, 1.0F);
		level.addFreshEntity(laser);
	}

	/** Wears the part down by {@code amount}; a part cut off from the chain decays this way. */
	public void decay(ServerLevel level, float amount) {
		hurtServer(level, ModDamageSources.source(level, ModDamageSources.DamageClass.OTHER.type()), amount);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) return;
		for (Entity touched : level.getEntities(this, getBoundingBox(), e -> e instanceof LivingEntity && !isKin(e))) {
			touched.hurtServer(level, level.damageSources().mobAttack(this), getAttackStrength(touched));
		}
	}

	@Override
	public boolean removeWhenFarAway(double distanceSqr) {
		return false;
	}
}
