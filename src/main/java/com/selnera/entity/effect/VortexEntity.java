package com.selnera.entity.effect;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A short-lived black hole that shrinks a little every tick until it is gone. */
public class VortexEntity extends BlackHoleEntity {

	public VortexEntity(EntityType<? extends VortexEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide()) return;
		float size = getSize() - shrink();
		if (size <= 0) discard();
		else setSize(size);
	}

	/** What the vortex loses each tick. */
	protected float shrink() {
		return 0.0025F;
	}
}
