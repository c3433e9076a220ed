/*
 * A nuclear flash that lasts 20 ticks. It swells from 3 to 15 in size, fades from half opacity,
 * stays full-bright and is tinted green for balefire. At age 15 it emits the full mushroom cloud
 * through MushroomCloudEmitter, and the flag picks which billow constructor the cloud uses.
 */
package com.selnera.particle;

import com.selnera.client.particle.MukeFlashVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * The flash of a nuclear detonation: a blinding flare that swells and fades over 20 ticks; at
 * tick 15 it raises the mushroom cloud (green for balefire).
 */
public class MukeFlashParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType MUKE_FLASH_GROUP = new ParticleRenderType("hbm:muke_flash", "HMF");

	private final boolean balefire;

	public MukeFlashParticle(ClientLevel level, double x, double y, double z, boolean balefire) {
		super(level, x, y, z);
		this.balefire = balefire;
		this.lifetime = 20;
	}

	@Override
	protected void update() {
		// EffectParticle.tick raises age before update runs, and age only goes up, so this check
		// fires exactly once, on the 15th tick.
		if (this.age == 15) {
			MushroomCloudEmitter.FULL.emit(Minecraft.getInstance().particleEngine, this.level, this.random,
					this.x, this.y, this.z, balefire ? MukeCloudBFParticle::new : MukeCloudParticle::new);
		}
	}

	public float renderScale(float partialTick) {
		// For example, at half life the size is 3 + 0.5 × 12 = 9.
		return 3.0F + life(partialTick) * 12.0F;
	}

	public float alpha(float partialTick) {
		return 1.0F - life(partialTick);
	}

	@Override
	public int light(float partialTick) {
		return 0xF000F0;
	}

	@Override
	public float size(float partialTick) {
		return renderScale(partialTick);
	}

	@Override
	public int argb(float partialTick) {
		// Opacity is halved, so at birth alpha is 0.5 × 255, which gives 127.
		return ((int) (alpha(partialTick) * 0.5F * 255) & 0xFF) << 24 | (balefire ? 0xA0FFA0 : 0xFFE6BF);
	}

	@Override
	public ParticleRenderType getGroup() {
		return MUKE_FLASH_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new MukeFlashVisual(context, this, partialTick);
	}
}
