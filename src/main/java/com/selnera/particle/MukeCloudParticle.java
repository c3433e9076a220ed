package com.selnera.particle;

import com.selnera.client.particle.MukeCloudVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * One billow of a mushroom cloud: launched with the given motion, braked by the air, playing the
 * 25 frames of the explosion sheet (5 by 5) over its life.
 */
public class MukeCloudParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType MUKE_CLOUD_GROUP = new ParticleRenderType("hbm:muke_cloud", "HMC");

	private static final int FRAMES = 25;

	public MukeCloudParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		super(level, x, y, z);
		this.xd = dx;
		this.yd = dy;
		this.zd = dz;
		this.lifetime = 70 + this.random.nextInt(20);
	}

	@Override
	protected void update() {
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.88;
		this.yd = this.yd * 0.88 - 0.002;
		this.zd *= 0.88;
	}

	/** The sheet frame for the current moment of the life, 0 to 24. */
	public int texIndex(float partialTick) {
		return Math.min(FRAMES - 1, (int) (life(partialTick) * FRAMES));
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public float size(float partialTick) {
		return 3.0F;
	}

	@Override
	public int argb(float partialTick) {
		return 0xFFFFFFFF;
	}

	@Override
	public float u0() {
		return (texIndex(0.0F) % 5) * 0.2F;
	}

	@Override
	public float u1() {
		return u0() + 0.2F;
	}

	@Override
	public float v0() {
		return (texIndex(0.0F) / 5) * 0.2F;
	}

	@Override
	public float v1() {
		return v0() + 0.2F;
	}

	@Override
	public ParticleRenderType getGroup() {
		return MUKE_CLOUD_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new MukeCloudVisual(context, this, partialTick);
	}
}
