package com.selnera.particle;

import com.selnera.client.particle.AshesVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A flake of ash that sways down and comes to rest flat on the ground, where it lingers and then
 * fades.
 */
public class AshesParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType ASHES_GROUP = new ParticleRenderType("hbm:ashes", "HAS");

	private final float size;
	private final float shade;
	private float spin;
	private float spinO;
	private final float spinSpeed;
	private boolean settled;

	public AshesParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.hasPhysics = true;
		this.lifetime = 200 + this.random.nextInt(100);
		this.size = 0.05F + this.random.nextFloat() * 0.05F;
		this.shade = 0.2F + this.random.nextFloat() * 0.3F;
		this.spin = this.spinO = this.random.nextFloat() * 360.0F;
		this.spinSpeed = (this.random.nextFloat() - 0.5F) * 10.0F;
		this.setSize(0.1F, 0.05F);
		this.yd = -0.05;
	}

	@Override
	protected void update() {
		spinO = spin;
		if (settled) return;
		spin += spinSpeed;
		// swaying fall
		this.xd = Math.sin(this.age * 0.2 + spinSpeed) * 0.02;
		this.zd = Math.cos(this.age * 0.17 + spinSpeed) * 0.02;
		this.yd = Math.max(this.yd - 0.002, -0.06);
		this.move(this.xd, this.yd, this.zd);
		if (this.onGround) settled = true;
	}

	public boolean settled() {
		return settled;
	}

	/** The height of the flat settled flake for a particle height y: just above the surface. */
	public float settledY(float y) {
		return y + 0.01F;
	}

	@Override
	public float size(float partialTick) {
		return size;
	}

	public float size() {
		return size;
	}

	@Override
	public float spin(float partialTick) {
		return spinO + (spin - spinO) * partialTick;
	}

	/** Grey level of the flake, 0 to 1. */
	public float shade() {
		return shade;
	}

	/** Fully opaque until the last 40 ticks of its life. */
	public float alpha(float partialTick) {
		float left = this.lifetime - (this.age + partialTick);
		return Math.max(0.0F, Math.min(1.0F, left / 40.0F));
	}

	@Override
	public int argb(float partialTick) {
		int grey = (int) (shade * 255) & 0xFF;
		return ((int) (alpha(partialTick) * 255) & 0xFF) << 24 | grey << 16 | grey << 8 | grey;
	}

	@Override
	public ParticleRenderType getGroup() {
		return ASHES_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new AshesVisual(context, this, partialTick);
	}
}
