/*
 * Simulates one launch-smoke plume on the client and leaves its drawing to an instanced visual.
 * The constructor fills a random six-lobe table once, and each tick then advances roll, motion,
 * size and fade. The visual built in visualize reads those public fields and the lobe table, and
 * the constructor's attachVisual is paired with detachVisual in remove.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

import org.jspecify.annotations.Nullable;

/**
 * A plume of launch smoke: six grey lobes around a centre that drifts with its launch motion,
 * slows, swells and fades out over about a hundred ticks.
 */
public final class LaunchSmokeParticle extends Particle implements VisualParticle {
	public float quadSize;
	public float alpha = 1.0F;
	public float oRoll, roll;
	/** Per lobe: x, y, z offset in quad sizes and grey level. */
	private final float[] wisp = new float[24];
	private @Nullable VisualizationManager visualManager;

	public LaunchSmokeParticle(ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
		super(level, x, y, z);
		this.xd = mx;
		this.yd = my;
		this.zd = mz;
		this.friction = 0.9F;
		this.hasPhysics = false;
		// Lifetime falls between 90 and 109 ticks.
		this.lifetime = 90 + this.random.nextInt(20);
		this.quadSize = 0.5F;
		this.roll = this.oRoll = this.random.nextFloat() * 360.0F;
		// Four floats per lobe: the offsets on each axis fall in [-0.75, 0.75) quad sizes and the
		// grey in [0.6, 0.9).
		for (int i = 0; i < 6; i++) {
			this.wisp[i * 4] = (this.random.nextFloat() - 0.5F) * 1.5F;
			this.wisp[i * 4 + 1] = (this.random.nextFloat() - 0.5F) * 1.5F;
			this.wisp[i * 4 + 2] = (this.random.nextFloat() - 0.5F) * 1.5F;
			this.wisp[i * 4 + 3] = 0.6F + this.random.nextFloat() * 0.3F;
		}
		attachVisual();
	}

	/**
	 * Returns the live array itself, so any caller that writes to it changes the plume.
	 */
	public float[] wispPattern() {
		return this.wisp;
	}

	@Override
	public void tick() {
		// The previous roll is saved before turning 0.5 degrees, so the visual can blend between
		// the two values.
		this.oRoll = this.roll;
		this.roll += 0.5F;
		super.tick();
		// Computed after the base tick has moved the plume and slowed it by friction 0.9. For
		// example, age 45 of 90 gives a quad size of 1.75 and an alpha of 0.5.
		float life = (float) this.age / this.lifetime;
		this.quadSize = 0.5F + life * 2.5F;
		this.alpha = 1.0F - life;
	}

	public float visualU0() { return 0.0F; }
	public float visualV0() { return 0.0F; }
	public float visualU1() { return 1.0F; }
	public float visualV1() { return 1.0F; }

	@Override
	public ParticleRenderType getGroup() {
		return ParticleRenderType.SINGLE_QUADS;
	}

	@Override
	public ClientLevel level() {
		return this.level;
	}

	@Override
	public @Nullable VisualizationManager visualManager() {
		return this.visualManager;
	}

	@Override
	public void visualManager(@Nullable VisualizationManager manager) {
		this.visualManager = manager;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new LaunchSmokeVisual(context, this);
	}

	@Override
	public void remove() {
		// The base removal runs first, then the visual is detached.
		super.remove();
		detachVisual();
	}
}
