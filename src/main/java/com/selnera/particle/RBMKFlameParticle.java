/*
 * Sets up a burning-column jet whose length of life the caller picks, with the lifetime written
 * into its shape so the fade-out ends when it expires.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** Fire roaring out of a burning RBMK column for {@code maxAge} ticks. */
public class RBMKFlameParticle extends RBMKJetParticle {

	public static final ParticleRenderType RBMK_FLAME_GROUP = new ParticleRenderType("hbm:rbmk_flame", "HRF");

	/**
	 * Kept per instance because the shape's lifetime equals the caller's maxAge.
	 */
	private final RbmkJetShape shape;

	public RBMKFlameParticle(ClientLevel level, double x, double y, double z, int maxAge) {
		super(level, x, y, z);
		this.lifetime = maxAge;
		// Two blocks wide and seven high over 14 frames, fading in over 10 ticks and out over the
		// final 20.
		this.shape = new RbmkJetShape(-1.0F, 1.0F, 0.0F, 7.0F, 14, maxAge, 10, 20);
	}

	@Override
	public RbmkJetShape shape() {
		return shape;
	}

	@Override
	public ParticleRenderType getGroup() {
		return RBMK_FLAME_GROUP;
	}
}
