/*
 * A puff drifts on whatever velocity it was given, losing a tenth of it each tick. Its size goes
 * from scale at life 0 to twice scale at life 1, and its light grey alpha falls from 0.8 over the
 * lifetime passed in at spawn. It is drawn through the shared base visual.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** One puff of a contrail: it hangs in the air, widening slowly while it fades. */
public class ContrailParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType CONTRAIL_GROUP = new ParticleRenderType("hbm:contrail", "HCT");

	private final float scale;

	public ContrailParticle(ClientLevel level, double x, double y, double z, float scale, int lifetime) {
		super(level, x, y, z);
		this.scale = scale;
		this.lifetime = lifetime;
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		// Keeping 90% per tick leaves about 35% of the speed after ten ticks, since 0.9^10 ≈ 0.35.
		this.xd *= 0.9;
		this.yd *= 0.9;
		this.zd *= 0.9;
	}

	@Override
	public float size(float partialTick) {
		return scale * (1.0F + life(partialTick));
	}

	@Override
	public int argb(float partialTick) {
		// At life 0.25 this is 0.75 · 0.8 · 255 = 153.
		int a = (int) ((1.0F - life(partialTick)) * 0.8F * 255) & 0xFF;
		return a << 24 | 0xE8E8E8;
	}

	@Override
	public ParticleRenderType getGroup() {
		return CONTRAIL_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return QuadParticleVisual.particleBase(context, this, partialTick);
	}
}
