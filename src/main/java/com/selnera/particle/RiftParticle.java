/*
 * Spins a fixed-colour quad at one point for 60 ticks. Its size rises to full scale, holds there,
 * then shrinks back to nothing, computed from life and age alone.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A tear in space: a dark whirl that opens, spins and closes again. */
public class RiftParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType RIFT_GROUP = new ParticleRenderType("hbm:rift", "HRI");

	private final float scale;

	public RiftParticle(ClientLevel level, double x, double y, double z, float scale) {
		super(level, x, y, z);
		this.scale = scale;
		this.lifetime = 60;
	}

	@Override
	public float size(float partialTick) {
		// opens over the first third, closes over the last third
		float life = life(partialTick);
		// Life 0.1 gives min(0.3, 2.7) = 0.3 open. Life 0.5 gives 1.5, capped to 1. Life 0.9 gives
		// 0.3 again.
		float open = Math.min(1.0F, Math.min(life * 3.0F, (1.0F - life) * 3.0F));
		return scale * open;
	}

	@Override
	public float spin(float partialTick) {
		// 12 degrees per tick, so one full turn every 30 ticks, smoothed by partialTick.
		return (this.age + partialTick) * 12.0F;
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public int argb(float partialTick) {
		// A constant, fully opaque tint whatever the age.
		return 0xFF100018;
	}

	@Override
	public ParticleRenderType getGroup() {
		return RIFT_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return QuadParticleVisual.particleBase(context, this, partialTick);
	}
}
