/*
 * Grows a full-bright white ring from a fixed point over a 25-tick life while its opacity falls.
 * Size, colour and light are derived from age alone and exposed two ways: through QuadParticle for
 * a plain quad renderer, and through visualize for a Flywheel visual.
 */
package com.selnera.particle;

import com.selnera.client.particle.MukeWaveVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** The flat shockwave ring of a detonation, racing outward over 25 ticks as it fades. */
public class MukeWaveParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType MUKE_WAVE_GROUP = new ParticleRenderType("hbm:muke_wave", "HMW");

	public MukeWaveParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.lifetime = 25;
	}

	/**
	 * Left empty because the wave never moves; every visible change comes from age.
	 */
	@Override
	protected void update() {
	}

	public float renderScale(float partialTick) {
		// Linear growth of 4 per tick from 1: at age 10 with partialTick 0.5 the scale is 1 + 10.5
		// * 4 = 43.
		return 1.0F + (this.age + partialTick) * 4.0F;
	}

	public float alpha(float partialTick) {
		// Opacity is the complement of life(partialTick), so it falls as life rises.
		return 1.0F - life(partialTick);
	}

	@Override
	public int light(float partialTick) {
		// The packed light value for block and sky light 15, which keeps the ring full-bright
		// regardless of world light.
		return 0xF000F0;
	}

	@Override
	public float size(float partialTick) {
		return renderScale(partialTick);
	}

	@Override
	public int argb(float partialTick) {
		// Alpha is scaled to 0..255 and masked to one byte before the shift into the top bits,
		// while RGB stays white.
		return ((int) (alpha(partialTick) * 255) & 0xFF) << 24 | 0xFFFFFF;
	}

	@Override
	public ParticleRenderType getGroup() {
		return MUKE_WAVE_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new MukeWaveVisual(context, this, partialTick);
	}
}
