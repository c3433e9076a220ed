package com.selnera.entity.effect;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A vortex that flares up every second and shrinks twice as fast in between. */
public class RagingVortexEntity extends VortexEntity {

	public RagingVortexEntity(EntityType<? extends RagingVortexEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		if (!level().isClientSide() && tickCount % 20 == 0) setSize(getSize() + 0.05F);
		super.tick();
	}

	@Override
	protected float shrink() {
		return 0.005F;
	}
}
