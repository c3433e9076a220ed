package com.selnera.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.StreamCodec;

/**
 * A rising plume of vapour or smoke, as from cooling towers, drains and furnace stacks: it starts
 * at {@code baseScale}, swells to {@code maxScale} over its {@code life}, rises with {@code lift},
 * drifts sideways by {@code strafe} (with the wind unless {@code noWind}) and fades by
 * {@code alphaMod}. {@code color} is packed 0xRRGGBB; -1 means white.
 */
public record CoolingTowerParticleOptions(float baseScale, float maxScale, float lift, int life, float strafe,
		boolean noWind, float alphaMod, int color) implements ParticleOptions {

	public static final MapCodec<CoolingTowerParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.FLOAT.fieldOf("base_scale").forGetter(CoolingTowerParticleOptions::baseScale),
			Codec.FLOAT.fieldOf("max_scale").forGetter(CoolingTowerParticleOptions::maxScale),
			Codec.FLOAT.fieldOf("lift").forGetter(CoolingTowerParticleOptions::lift),
			Codec.INT.fieldOf("life").forGetter(CoolingTowerParticleOptions::life),
			Codec.FLOAT.fieldOf("strafe").forGetter(CoolingTowerParticleOptions::strafe),
			Codec.BOOL.fieldOf("no_wind").forGetter(CoolingTowerParticleOptions::noWind),
			Codec.FLOAT.fieldOf("alpha_mod").forGetter(CoolingTowerParticleOptions::alphaMod),
			Codec.INT.fieldOf("color").forGetter(CoolingTowerParticleOptions::color)
	).apply(i, CoolingTowerParticleOptions::new));

	public static final StreamCodec<ByteBuf, CoolingTowerParticleOptions> STREAM_CODEC = StreamCodec.of(
			(buf, o) -> {
				buf.writeFloat(o.baseScale);
				buf.writeFloat(o.maxScale);
				buf.writeFloat(o.lift);
				buf.writeInt(o.life);
				buf.writeFloat(o.strafe);
				buf.writeBoolean(o.noWind);
				buf.writeFloat(o.alphaMod);
				buf.writeInt(o.color);
			},
			buf -> new CoolingTowerParticleOptions(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(),
					buf.readFloat(), buf.readBoolean(), buf.readFloat(), buf.readInt()));

	@Override
	public ParticleType<?> getType() {
		return HbmParticles.COOLING_TOWER.get();
	}

	/** Options with defaults for everything not set. */
	public static final class Builder {
		private float baseScale = 0.25F;
		private float maxScale = 2.0F;
		private float lift = 0.3F;
		private int life = 50;
		private float strafe = 0.075F;
		private boolean noWind;
		private float alphaMod = 0.25F;
		private int color = -1;

		public Builder setBaseScale(float baseScale) {
			this.baseScale = baseScale;
			return this;
		}

		public Builder setMaxScale(float maxScale) {
			this.maxScale = maxScale;
			return this;
		}

		public Builder setLift(float lift) {
			this.lift = lift;
			return this;
		}

		public Builder setLife(int life) {
			this.life = life;
			return this;
		}

		public Builder setColor(int color) {
			this.color = color;
			return this;
		}

		public CoolingTowerParticleOptions build() {
			return new CoolingTowerParticleOptions(baseScale, maxScale, lift, life, strafe, noWind, alphaMod, color);
		}
	}
}
