package com.selnera.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A coin tossed into the air, spinning; it is gone when it lands or is struck. */
public class EntityCoin extends ProjectileEntity {

	public EntityCoin(EntityType<? extends EntityCoin> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (level() instanceof ServerLevel) discard();
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	public double getGravityVelocity() {
		return 0.05;
	}
}
