/*
 * On the server, an entity hit deals LASER damage equal to damage and sets the target burning for
 * 3 seconds. Any impact then discards the bolt. It has zero gravity and a water drag of 1.0.
 */
package com.selnera.entity.projectile;

import com.selnera.lib.ModDamageSources;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A laser bolt of the siege machines: it flies dead straight, burns what it hits and is gone. */
public class EntitySiegeLaser extends ProjectileEntity {

	/**
	 * A public field, so whoever fires the bolt may change it from the default of 6.
	 */
	public float damage = 6.0F;

	public EntitySiegeLaser(EntityType<? extends EntitySiegeLaser> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		if (result instanceof EntityHitResult hit) {
			hit.getEntity().hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.LASER.type()), damage);
			hit.getEntity().igniteForSeconds(3);
		}
		// Runs for block hits too, so the bolt is gone after its first impact of any kind.
		discard();
	}

	@Override
	public double getGravityVelocity() {
		return 0.0;
	}

	@Override
	public float getWaterDrag() {
		return 1.0F;
	}
}
