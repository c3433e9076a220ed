/*
 * A fragment that falls with a gravity of 0.07 a tick. On the server, an entity hit deals 15
 * PHYSICAL damage and burns the target for 2 seconds. Every impact, whether on an entity or a
 * block, then discards it.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;
import com.selnera.lib.ModDamageSources;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A glowing fragment thrown by a blast; it cuts what it hits and burns out where it lands. */
public class ShrapnelEntity extends ProjectileEntity {

	public static final float DAMAGE = 15.0F;

	public ShrapnelEntity(EntityType<? extends ShrapnelEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Sets the start position and velocity directly, so a blast can spawn fragments in any
	 * direction.
	 */
	public ShrapnelEntity(Level level, double x, double y, double z, double mx, double my, double mz) {
		this(ModEntities.SHRAPNEL.get(), level);
		setPos(x, y, z);
		setDeltaMovement(mx, my, mz);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		if (result instanceof EntityHitResult hit) {
			hit.getEntity().hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.PHYSICAL.type()), DAMAGE);
			// The burn is applied after the damage, to the same entity.
			hit.getEntity().igniteForSeconds(2);
		}
		// This sits outside the entity branch, so a block hit also removes the fragment, with no
		// damage dealt.
		discard();
	}

	@Override
	public double getGravityVelocity() {
		return 0.07;
	}
}
