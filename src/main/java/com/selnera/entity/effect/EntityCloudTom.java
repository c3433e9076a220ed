/*
 * Keeps a physics-free effect alive for a fixed time and then removes it: the server discards it
 * once its tick count reaches MAX_AGE, and the count is saved so a reloaded cloud keeps its
 * remaining time.
 */
package com.selnera.entity.effect;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The flash and dust cloud of the moonstone's strike, lasting {@link #MAX_AGE} ticks. */
public class EntityCloudTom extends CompatEntity {

	public static final int MAX_AGE = 100;

	public EntityCloudTom(EntityType<? extends EntityCloudTom> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		// Only the server discards; at 100 ticks this is five seconds of game time at twenty ticks
		// per second.
		if (!level().isClientSide() && tickCount >= MAX_AGE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// A missing key reads as 0, so such a cloud lasts the full MAX_AGE again.
		tickCount = input.getIntOr("age", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("age", tickCount);
	}
}
