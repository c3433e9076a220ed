/*
 * The leaf sways on two sine waves of slightly different speed, offset by a random phase, while
 * sinking at a fixed 0.03 blocks per tick. It stops moving once it is on the ground. The same
 * phase drives a rocking spin of up to 45 degrees either way, and alpha fades out over the last 20
 * ticks.
 */
package com.selnera.particle;

import com.selnera.client.particle.QuadParticleVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A withered leaf drifting down from dead foliage. */
public class DeadLeafParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType DEAD_LEAF_GROUP = new ParticleRenderType("hbm:dead_leaf", "HDF");

	private final float phase;

	public DeadLeafParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.hasPhysics = true;
		// Lives 200 to 249 ticks.
		this.lifetime = 200 + this.random.nextInt(50);
		this.phase = this.random.nextFloat() * 10.0F;
		this.setSize(0.1F, 0.1F);
	}

	@Override
	protected void update() {
		// Once landed, the leaf skips all movement for the rest of its life.
		if (this.onGround) return;
		this.xd = Math.sin(this.age * 0.1 + phase) * 0.03;
		this.zd = Math.cos(this.age * 0.08 + phase) * 0.03;
		// The vertical step is fixed rather than accumulated, so the leaf never speeds up as it
		// falls.
		this.move(this.xd, -0.03, this.zd);
	}

	@Override
	public float size(float partialTick) {
		return 0.1F;
	}

	@Override
	public float spin(float partialTick) {
		return (float) Math.sin((this.age + partialTick) * 0.1 + phase) * 45.0F;
	}

	@Override
	public int argb(float partialTick) {
		// With 10 ticks left the leaf is at half alpha, (int) (0.5 · 255) = 127.
		float alpha = Math.max(0.0F, Math.min(1.0F, (this.lifetime - this.age - partialTick) / 20.0F));
		return ((int) (alpha * 255) & 0xFF) << 24 | 0xFFFFFF;
	}

	@Override
	public ParticleRenderType getGroup() {
		return DEAD_LEAF_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return QuadParticleVisual.deadLeaf(context, this, partialTick);
	}
}
