/*
 * Runs a pink cloud puff that lives 900 to 1200 ticks and drifts each tick through
 * ModFXMotion.drift. On the server it hurts the living entities near it on every tick, and a
 * reload discards it.
 */
package com.selnera.entity.particle;

import com.selnera.entity.ModNtmEntities;
import com.selnera.lib.ModDamageSources;

import dev.golem.core.data.CompatEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/** A puff of the pink cloud: it drifts about for a while and eats at every living thing it touches. */
public class EntityPinkCloudFX extends CompatEntity {

	private int particleAge;
	private int maxAge;

	public EntityPinkCloudFX(EntityType<? extends EntityPinkCloudFX> type, Level level) {
		super(type, level);
	}

	public EntityPinkCloudFX(Level level, double x, double y, double z, double mx, double my, double mz) {
		this(ModNtmEntities.PINK_CLOUD_FX.get(), level);
		setPos(x, y, z);
		setDeltaMovement(ModFXMotion.spawn(mx, my, mz));
	}

	public int particleAge() {
		return particleAge;
	}

	public int maxAge() {
		return maxAge;
	}

	@Override
	public void tick() {
		super.tick();
		// Drawn on the first tick, while maxAge is still 0: 900 plus 0 to 300.
		if (maxAge < 900) maxAge = random.nextInt(301) + 900;
		if (++particleAge >= maxAge || !ModFXMotion.drift(this)) {
			discard();
			return;
		}
		if (!(level() instanceof ServerLevel server)) return;
		// Hits every LivingEntity whose box meets the puff's box grown by 2 blocks on each side,
		// for 2 damage a tick with the PINK_CLOUD source.
		for (LivingEntity living : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(2.0))) {
			living.hurtServer(server, ModDamageSources.source(server, ModDamageSources.PINK_CLOUD), 2.0F);
		}
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// 25000 is a squared distance, about 158 blocks.
		return distance < 25000.0;
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		discard();
	}
}
