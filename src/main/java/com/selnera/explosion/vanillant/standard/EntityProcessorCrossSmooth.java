package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.DamageResistanceHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * A cross processor whose damage falls off linearly from a fixed amount at the centre, and which
 * can pierce armour: {@code threshold} is taken off the damage threshold and {@code reduction} is
 * the fraction of resistance ignored.
 */
public class EntityProcessorCrossSmooth extends EntityProcessorCross {

	protected final float fixedDamage;
	protected float pierceThreshold;
	protected float pierceReduction;

	public EntityProcessorCrossSmooth(double nodeDist, float fixedDamage) {
		super(nodeDist);
		this.fixedDamage = fixedDamage;
	}

	public EntityProcessorCrossSmooth setupPiercing(float threshold, float reduction) {
		this.pierceThreshold = threshold;
		this.pierceReduction = reduction;
		return this;
	}

	@Override
	public float calculateDamage(double distanceScaled, double density, double knockback, float size) {
		return (float) (fixedDamage * (1.0 - distanceScaled));
	}

	@Override
	public void attackEntity(Entity entity, ExplosionVNT source, float amount) {
		if (!(entity.level() instanceof ServerLevel level)) return;
		DamageResistanceHandler.hurt(level, entity, ModDamageSources.source(level, ModDamageSources.DamageClass.EXPLOSIVE.type()),
				amount, pierceThreshold, pierceReduction);
	}
}
