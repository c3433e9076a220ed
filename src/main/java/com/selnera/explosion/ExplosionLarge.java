package com.selnera.explosion;

import com.selnera.particle.helper.HbmEffectNT;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** The large explosion look without a blast. */
public final class ExplosionLarge {

	private ExplosionLarge() {}

	/** {@code count} rocket-flame clouds and as much debris, with the large bang. */
	public static void spawnParticles(Level level, double x, double y, double z, int count) {
		CompoundTag data = new CompoundTag();
		data.putInt("cloudCount", count);
		data.putFloat("cloudScale", 1.0F);
		data.putFloat("cloudSpeedMult", 1.0F);
		data.putInt("debrisCount", count);
		data.putInt("debrisSize", 8);
		data.putInt("debrisRetry", 20);
		HbmEffectNT.ExplosionLarge.send(level, x, y, z, data, 200.0);
	}
}
