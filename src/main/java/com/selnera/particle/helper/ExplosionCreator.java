package com.selnera.particle.helper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * The large explosion effect in its preset sizes: rocket-flame clouds, block debris thrown from the
 * ground below and a bang heard with delay, all drawn by the client's large explosion creator.
 */
public final class ExplosionCreator {

	private ExplosionCreator() {}

	private static void composeEffect(Level level, double x, double y, double z, int cloudCount, float cloudScale, float cloudSpeedMult,
			float soundRange, int debrisCount, int debrisSize, int debrisRetry, float debrisVelocity, float debrisHorizontalDeviation,
			float debrisVerticalOffset) {
		CompoundTag data = new CompoundTag();
		data.putInt("cloudCount", cloudCount);
		data.putFloat("cloudScale", cloudScale);
		data.putFloat("cloudSpeedMult", cloudSpeedMult);
		data.putFloat("soundRange", soundRange);
		data.putInt("debrisCount", debrisCount);
		data.putInt("debrisSize", debrisSize);
		data.putInt("debrisRetry", debrisRetry);
		data.putFloat("debrisVelocity", debrisVelocity);
		data.putFloat("debrisHorizontalDeviation", debrisHorizontalDeviation);
		data.putFloat("debrisVerticalOffset", debrisVerticalOffset);
		HbmEffectNT.ExplosionLarge.send(level, x, y, z, data, soundRange);
	}

	public static void composeEffectSmall(Level level, double x, double y, double z) {
		composeEffect(level, x, y, z, 10, 2.0F, 0.5F, 25.0F, 5, 8, 20, 0.75F, 1.0F, -2.0F);
	}

	public static void composeEffectStandard(Level level, double x, double y, double z) {
		composeEffect(level, x, y, z, 15, 5.0F, 1.0F, 45.0F, 10, 16, 50, 1.0F, 3.0F, -2.0F);
	}

	public static void composeEffectLarge(Level level, double x, double y, double z) {
		composeEffect(level, x, y, z, 30, 6.5F, 2.0F, 65.0F, 25, 16, 50, 1.25F, 3.0F, -2.0F);
	}

	/** The mushroom cloud of a reactor blast, scaled by {@code scale}. */
	public static void composeEffectRBMKMush(Level level, double x, double y, double z, float scale) {
		CompoundTag data = new CompoundTag();
		data.putFloat("scale", scale);
		HbmEffectNT.RBMKMush.send(level, x, y, z, data, 250.0);
	}
}
