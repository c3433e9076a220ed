package com.selnera.particle;

import com.selnera.client.particle.VisualParticle;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

import org.jspecify.annotations.Nullable;

/**
 * Base of the mod's effect particles: drawn by a Flywheel visual where the level is visualized,
 * otherwise by the particle's group. It keeps the previous position for interpolation and hands
 * its visual back when it dies.
 */
public abstract class EffectParticle extends Particle implements VisualParticle {

	private @Nullable VisualizationManager visualManager;

	protected EffectParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.xd = 0.0;
		this.yd = 0.0;
		this.zd = 0.0;
		this.hasPhysics = false;
		this.gravity = 0.0F;
		// the visual is built on the next frame, after the subclass finished its setup
		attachVisual();
	}

	@Override
	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}
		update();
	}

	/** One tick of the particle's behaviour after aging; moves by its motion by default. */
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
	}

	/** Life progress from 0 to 1, interpolated. */
	protected float life(float partialTick) {
		return this.lifetime <= 0 ? 1.0F : Math.min(1.0F, (this.age + partialTick) / this.lifetime);
	}

	public double interpX(float partialTick) {
		return this.xo + (this.x - this.xo) * partialTick;
	}

	public double interpY(float partialTick) {
		return this.yo + (this.y - this.yo) * partialTick;
	}

	public double interpZ(float partialTick) {
		return this.zo + (this.z - this.zo) * partialTick;
	}

	public int light(float partialTick) {
		return this.getLightCoords(partialTick);
	}

	@Override
	public void remove() {
		super.remove();
		detachVisual();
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
}
