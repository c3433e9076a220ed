package com.selnera.entity.logic;

import com.selnera.lib.ModDamageSources;

import dev.golem.core.data.CompatEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The death ray's strike: a column of light with a sphere that shrinks from {@link #RADIUS} to
 * nothing over {@link #LIFE} ticks, vaporising everything inside it.
 */
public class EntityDeathBlast extends CompatEntity {

	public static final int LIFE = 60;
	public static final float RADIUS = 10.0F;

	public EntityDeathBlast(EntityType<? extends EntityDeathBlast> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		double radius = RADIUS * (1.0 - tickCount / (double) LIFE);
		for (Entity entity : server.getEntities(this, new AABB(position(), position()).inflate(radius))) {
			if (entity.distanceToSqr(this) > radius * radius) continue;
			entity.hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.LASER.type()), 1000.0F);
		}
		if (tickCount >= LIFE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
