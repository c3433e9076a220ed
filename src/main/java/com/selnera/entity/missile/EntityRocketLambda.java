/*
 * Rocket with one payload slot that adds client-side exhaust flames on top of the base movement
 * each tick.
 */
package com.selnera.entity.missile;

import com.selnera.client.ClientEffects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityRocketLambda extends EntityRocketBase {

	public EntityRocketLambda(EntityType<? extends EntityRocketLambda> type, Level level) {
		super(type, level, 1);
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide()) {
			spawnExhaust(this.getX(), this.getY() + 1, this.getZ());
		}
	}

	private void spawnExhaust(double x, double y, double z) {
		// A downward flame spawns every tick with a vertical speed between -1 and -0.75.
		ClientEffects.spawnRocketFlame(level(), x, y, z, 1.5f, 0, -1 + random.nextDouble() * 0.25, 0, 300 + random.nextInt(50));
		if (this.tickCount % 10 == 0) {
			// Every 10 ticks a side flame picks one of 8 directions 45 degrees apart and spawns
			// half a block behind that direction, moving along it.
			Vec3 vec = new Vec3(1, 0, 0).yRot((float) Math.toRadians(45 * random.nextInt(8)));
			double j = 0.5;
			ClientEffects.spawnRocketFlame(level(), this.getX() - vec.x * j, this.getY() - vec.y * j, this.getZ() - vec.z * j, 1, vec.x, this.getDeltaMovement().y - 0.5, vec.z, 60 + random.nextInt(20));
		}
	}
}
