package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

import org.jspecify.annotations.Nullable;

/**
 * The hadron collision flash: a full-bright, additive flare that stays in place, spins slowly and
 * swells while it fades out over ten ticks. Small flashes are a quarter of the size.
 */
public final class HadronParticle extends Particle implements VisualParticle {
	public float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
	public float oRoll, roll;
	private float baseScale = 1.0F;
	private @Nullable VisualizationManager visualManager;

	public HadronParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.lifetime = 10;
		this.hasPhysics = false;
		this.roll = this.oRoll = this.random.nextFloat() * 360.0F;
		attachVisual();
	}

	public HadronParticle makeSmall(boolean small) {
		this.baseScale = small ? 0.25F : 1.0F;
		return this;
	}

	@Override
	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		this.oRoll = this.roll;
		this.roll += 5.0F;
		if (this.age++ >= this.lifetime) this.remove();
		// The flare cools from white to the hadron's blue as it fades.
		float life = (float) this.age / this.lifetime;
		this.rCol = 1.0F - life * 0.6F;
		this.gCol = 1.0F - life * 0.3F;
	}

	/** Grows from the base size to three times it over the particle's life. */
	public float scale() {
		return this.baseScale * (1.0F + 2.0F * Math.min(1.0F, (float) this.age / this.lifetime));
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
		return new HadronVisual(context, this);
	}

	@Override
	public void remove() {
		super.remove();
		detachVisual();
	}
}
