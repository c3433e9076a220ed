package com.selnera.particle;

import com.selnera.client.particle.RBMKJetVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;

/** A jet rising from an RBMK column: an animated quad standing on the column top. */
public abstract class RBMKJetParticle extends EffectParticle implements QuadParticle {

	protected RBMKJetParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
	}

	/** The quad and animation of this jet. */
	public abstract RbmkJetShape shape();

	/** The age, kept within the life. */
	public int clampedAge() {
		return Math.max(0, Math.min(this.age, this.lifetime));
	}

	@Override
	protected void update() {
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public float size(float partialTick) {
		RbmkJetShape shape = shape();
		return Math.max(shape.x1() - shape.x0(), shape.y1() - shape.y0()) / 2.0F;
	}

	@Override
	public int argb(float partialTick) {
		return ((int) (shape().alpha(clampedAge()) * 255) & 0xFF) << 24 | 0xFFFFFF;
	}

	@Override
	public float u0() {
		return shape().uMin(clampedAge());
	}

	@Override
	public float u1() {
		return u0() + shape().uStep();
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new RBMKJetVisual(context, this, partialTick);
	}
}
