package com.selnera.entity.effect;

import com.selnera.capability.HbmLivingProps;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A digamma singularity: what it swallows that can bear it is left with digamma instead. */
public class EntityQuasar extends BlackHoleEntity {

	public EntityQuasar(EntityType<? extends EntityQuasar> type, Level level) {
		super(type, level);
		setSize(5.0F);
	}

	@Override
	protected void swallow(ServerLevel level, Entity entity) {
		if (entity instanceof LivingEntity living) HbmLivingProps.incrementDigamma(living, 0.1);
		super.swallow(level, entity);
	}
}
