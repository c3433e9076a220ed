package com.selnera.particle.helper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** A burst of flame; {@code meta} picks the kind of flame the client draws. */
public final class FlameCreator {

	private FlameCreator() {}

	public static void composeEffect(Level level, double x, double y, double z, int meta) {
		CompoundTag data = new CompoundTag();
		data.putInt("meta", meta);
		HbmEffectNT.Flamethrower.send(level, x, y, z, data, 150.0);
	}
}
