/*
 * Carries one packed colour for a splash particle, with a map codec for serialized data and a
 * stream codec for the network that both read and write the same int.
 */
package com.selnera.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A splash of liquid tinted with {@code color} (packed 0xRRGGBB; -1 means untinted). */
public record SplashParticleOptions(int color) implements ParticleOptions {

	/**
	 * Stores the colour under the key "color", so the untinted value -1 is kept as is.
	 */
	public static final MapCodec<SplashParticleOptions> CODEC =
			Codec.INT.fieldOf("color").xmap(SplashParticleOptions::new, SplashParticleOptions::color);
	/**
	 * Sends the colour as a plain int, so -1 comes through unchanged.
	 */
	public static final StreamCodec<ByteBuf, SplashParticleOptions> STREAM_CODEC =
			ByteBufCodecs.INT.map(SplashParticleOptions::new, SplashParticleOptions::color);

	@Override
	public ParticleType<?> getType() {
		return HbmParticles.SPLASH.get();
	}
}
