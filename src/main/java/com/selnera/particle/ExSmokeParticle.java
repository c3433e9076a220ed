package com.selnera.particle;

import com.selnera.client.particle.ExSmokeVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A clump of dark explosion smoke, a few grey puffs around one point: thrown outward, braked by
 * the air and fading over two to three seconds.
 */
public class ExSmokeParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType EX_SMOKE_GROUP = new ParticleRenderType("hbm:ex_smoke", "HES");

	/** Seed of the puff layout, so every visual of this particle draws the same puffs. */
	public final long seed;

	public ExSmokeParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.seed = this.random.nextLong();
		this.lifetime = 100 + this.random.nextInt(40);
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.76;
		this.yd = this.yd * 0.76 + 0.005;
		this.zd *= 0.76;
	}

	/** Opacity, falling linearly over the life. */
	public float alpha(float partialTick) {
		return 1.0F - life(partialTick);
	}

	@Override
	public float size(float partialTick) {
		return 1.5F;
	}

	@Override
	public int argb(float partialTick) {
		return ((int) (alpha(partialTick) * 255) & 0xFF) << 24 | 0x5A5A5A;
	}

	@Override
	public ParticleRenderType getGroup() {
		return EX_SMOKE_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new ExSmokeVisual(context, this, partialTick);
	}
}
