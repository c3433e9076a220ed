package com.selnera.entity.missile;

import com.selnera.client.ClientEffects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The Soyuz: a big launcher carrying a satellite and up to seventeen items of cargo into orbit. */
public class EntityRocketSoyuz extends EntityRocketBase {

	public EntityRocketSoyuz(EntityType<? extends EntityRocketSoyuz> type, Level level) {
		super(type, level, 18);
	}

	@Override
	public void tick() {
		super.tick();
		// Exhaust is visual only: four plumes around the base of the booster core.
		if (level().isClientSide()) {
			for (int i = 0; i < 4; i++) {
				double angle = Math.PI / 2 * i;
				ClientEffects.spawnRocketFlame(level(), getX() + Math.cos(angle) * 1.5, getY(), getZ() + Math.sin(angle) * 1.5,
						2.0f, 0, -1 + random.nextDouble() * 0.25, 0, 300 + random.nextInt(50));
			}
		}
	}
}
