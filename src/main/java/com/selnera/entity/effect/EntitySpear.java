/*
 * Runs a spear in two phases keyed on landedAt. While landedAt is negative, the spear moves by its
 * own velocity each tick until it touches ground, then records the landing tick and spawns blast
 * particles. After that, the server adds digamma around it once a second and discards it STAND
 * ticks after landing. A save stores only the time stood, so a reload rebases the clock.
 */
package com.selnera.entity.effect;

import com.selnera.capability.HbmLivingProps;
import com.selnera.explosion.ExplosionLarge;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The spear from the sky: it sinks slowly onto the ground, lands with a blast and then stands for
 * {@link #STAND} ticks, giving digamma to everything living within {@link #REACH} blocks.
 */
public class EntitySpear extends CompatEntity {

	public static final int STAND = 600;
	public static final double REACH = 30.0;

	private int landedAt = -1;

	public EntitySpear(EntityType<? extends EntitySpear> type, Level level) {
		super(type, level);
		// Half a block down per tick, applied by move on each falling tick.
		setDeltaMovement(0, -0.5, 0);
	}

	@Override
	public void tick() {
		super.tick();
		// -1 means still falling; landing stores the current tick count.
		if (landedAt < 0) {
			move(MoverType.SELF, getDeltaMovement());
			if (onGround()) {
				landedAt = tickCount;
				if (level() instanceof ServerLevel server) ExplosionLarge.spawnParticles(server, getX(), getY(), getZ(), 15);
			}
			return;
		}
		if (!(level() instanceof ServerLevel server)) return;
		// Once every 20 ticks; the box query is a cube, and the distance check trims it to a
		// sphere of radius 30.
		if (tickCount % 20 == 0) {
			for (LivingEntity living : server.getEntitiesOfClass(LivingEntity.class, new AABB(blockPosition()).inflate(REACH))) {
				if (living.distanceToSqr(this) <= REACH * REACH) HbmLivingProps.incrementDigamma(living, 0.01);
			}
		}
		if (tickCount - landedAt >= STAND) discard();
	}

	@Override
	protected void saveData(DataOut output) {
		if (landedAt >= 0) output.putInt("Stood", tickCount - landedAt);
	}

	@Override
	protected void loadData(DataIn input) {
		int stood = input.getIntOr("Stood", -1);
		if (stood >= 0) {
			// With tickCount set to the ticks stood and landedAt to 0, tickCount - landedAt equals
			// the saved value, e.g. 450 stood resumes with 150 ticks left. A spear saved mid-fall
			// has no key and falls again.
			tickCount = stood;
			landedAt = 0;
		}
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
