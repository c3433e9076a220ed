package com.selnera.particle.helper;

import com.selnera.client.particle.ExplosionLargeCreator;
import com.selnera.client.particle.IParticleCreator;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * The effects drawn by a code-defined creator, keyed by the name of the effect they draw, and the
 * server-side senders of the simple effects.
 */
public final class ParticleCreators {

	/** Read by the client when it wires the effect handlers. */
	public static final Map<String, IParticleCreator> particleCreators = new LinkedHashMap<>();

	static {
		particleCreators.put("ExplosionLarge", new ExplosionLargeCreator());
	}

	private ParticleCreators() {}

	/** {@code count} sparks, with the hadron flash, seen by players within {@code range}. */
	public static void sparks(Level level, double x, double y, double z, int count, boolean small, double range) {
		CompoundTag data = new CompoundTag();
		data.putByte("count", (byte) count);
		data.putBoolean("small", small);
		HbmEffectNT.Tau.send(level, x, y, z, data, range);
	}
}
