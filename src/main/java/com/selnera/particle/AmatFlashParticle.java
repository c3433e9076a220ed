package com.selnera.particle;

import com.selnera.client.particle.AmatFlashVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.util.RandomSource;

/**
 * The antimatter flash: a white core of light rays bursting out over ten ticks while it fades.
 */
public class AmatFlashParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType AMAT_FLASH_GROUP = new ParticleRenderType("hbm:amat_flash", "HAF");

	/**
	 * Rim points of the 100 rays of the unit flash: per ray three points (x, y, z), all on rays of
	 * random direction and length up to 1.
	 */
	public static final float[] RIM = rim();

	private static final int FULL_BRIGHT = 0xF000F0;

	private final float scale;

	public AmatFlashParticle(ClientLevel level, double x, double y, double z, float scale) {
		super(level, x, y, z);
		this.scale = scale;
		this.lifetime = 10;
	}

	private static float[] rim() {
		RandomSource random = RandomSource.create(432L);
		float[] rim = new float[900];
		for (int i = 0; i < 100; i++) {
			// a ray of random direction, widened into a thin fan by three nearby rim points
			double yaw = random.nextDouble() * Math.PI * 2;
			double pitch = Math.asin(random.nextDouble() * 2 - 1);
			float length = 0.5F + random.nextFloat() * 0.5F;
			for (int p = 0; p < 3; p++) {
				double dy = yaw + (p - 1) * 0.04;
				double dp = pitch + (p == 1 ? 0.04 : 0.0);
				float reach = p == 1 ? length : length * 0.9F;
				rim[i * 9 + p * 3] = (float) (Math.cos(dy) * Math.cos(dp)) * reach;
				rim[i * 9 + p * 3 + 1] = (float) Math.sin(dp) * reach;
				rim[i * 9 + p * 3 + 2] = (float) (Math.sin(dy) * Math.cos(dp)) * reach;
			}
		}
		return rim;
	}

	/** The radius of the flash, growing over its life. */
	public float extent(float partialTick) {
		return scale * (0.2F + 0.8F * life(partialTick)) * 10.0F;
	}

	/** Opacity of the core, fading out over the life. */
	public float coreAlpha(float partialTick) {
		return 1.0F - life(partialTick);
	}

	@Override
	public int light(float partialTick) {
		return FULL_BRIGHT;
	}

	@Override
	public float size(float partialTick) {
		return extent(partialTick);
	}

	@Override
	public int argb(float partialTick) {
		return ((int) (coreAlpha(partialTick) * 255) & 0xFF) << 24 | 0xFFFFFF;
	}

	@Override
	public ParticleRenderType getGroup() {
		return AMAT_FLASH_GROUP;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new AmatFlashVisual(context, this, partialTick);
	}
}
