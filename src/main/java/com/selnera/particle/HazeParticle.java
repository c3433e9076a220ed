package com.selnera.particle;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * A bank of heat haze or dust: a fixed cloud of soft quads around a point that fades in, hangs
 * and fades out again, drifting slowly.
 */
public class HazeParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType HAZE_GROUP = new ParticleRenderType("hbm:haze", "HHZ");
	public static final Identifier TEXTURE = RegistryUtil.id("textures/particle/haze.png");

	/** One quad of the bank: its offset from the centre and its size relative to the scale. */
	public record Quad(float offsetX, float offsetY, float offsetZ, float sizeFactor) {}

	/** The shared layout of every haze bank. */
	public static final Quad[] QUADS = quads();

	private final float scale;

	public HazeParticle(ClientLevel level, double x, double y, double z, float scale) {
		super(level, x, y, z);
		this.scale = scale;
		this.lifetime = 600 + this.random.nextInt(100);
		this.xd = (this.random.nextDouble() - 0.5) * 0.02;
		this.zd = (this.random.nextDouble() - 0.5) * 0.02;
	}

	private static Quad[] quads() {
		RandomSource random = RandomSource.create(1337L);
		Quad[] quads = new Quad[25];
		for (int i = 0; i < quads.length; i++) {
			quads[i] = new Quad((float) random.nextGaussian() * 2.0F, (float) random.nextGaussian() * 0.5F,
					(float) random.nextGaussian() * 2.0F, 0.5F + random.nextFloat() * 0.5F);
		}
		return quads;
	}

	public float scale() {
		return scale;
	}

	/** Opacity: fading in over 100 ticks, out over the last 100. */
	public float alpha() {
		float in = Math.min(1.0F, this.age / 100.0F);
		float out = Math.min(1.0F, (this.lifetime - this.age) / 100.0F);
		return Math.max(0.0F, Math.min(in, out)) * 0.15F;
	}

	@Override
	public float size(float partialTick) {
		return scale * 2.0F;
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public int argb(float partialTick) {
		return ((int) (alpha() * 255) & 0xFF) << 24 | 0xFFFFFF;
	}

	@Override
	public ParticleRenderType getGroup() {
		return HAZE_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new HazeVisual(context, this);
	}
}
