package com.selnera.entity.particle;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.phys.Vec3;

/** Motion of the cloud puffs. */
final class ModFXMotion {

	private ModFXMotion() {}

	/** The launch motion of a puff: the given motion, jittered by up to 0.05 on each axis so puffs spread. */
	static Vec3 spawn(double mx, double my, double mz) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		return new Vec3(mx + (random.nextDouble() - 0.5) * 0.1, my + (random.nextDouble() - 0.5) * 0.1, mz + (random.nextDouble() - 0.5) * 0.1);
	}

	/**
	 * Moves a puff by its motion in four steps, stopping it at solid blocks, and damps the motion:
	 * by 0.76 a tick, more on the ground, and pressed down in rain. Returns false where a server puff
	 * struck a block and dissipated.
	 */
	static boolean drift(net.minecraft.world.entity.Entity puff) {
		Vec3 m = puff.getDeltaMovement().scale(0.76);
		if (puff.onGround()) m = m.multiply(0.7, 1, 0.7);
		if (puff.level().isRaining() && puff.level().canSeeSky(puff.blockPosition())) m = m.subtract(0, 0.01, 0);
		puff.setDeltaMovement(m);
		for (int i = 0; i < 4; i++) {
			puff.setPos(puff.position().add(m.scale(0.25)));
			if (puff.level().getBlockState(puff.blockPosition()).isSolidRender()) {
				if (!puff.level().isClientSide() && puff.getRandom().nextInt(5) != 0) return false;
				puff.setPos(puff.position().subtract(m.scale(0.25)));
				puff.setDeltaMovement(Vec3.ZERO);
				return true;
			}
		}
		return true;
	}
}
