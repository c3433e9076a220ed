/*
 * Sets up a steam jet with a fixed 20-tick life, sharing one shape across all instances.
 */
package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A short burst of steam blowing out of an RBMK column. */
public class RBMKSteamParticle extends RBMKJetParticle {

	public static final ParticleRenderType RBMK_STEAM_GROUP = new ParticleRenderType("hbm:rbmk_steam", "HRS");

	/**
	 * Two blocks wide and ten high over 8 frames, fading in over 2 ticks and out over the last 10.
	 */
	private static final RbmkJetShape SHAPE = new RbmkJetShape(-1.0F, 1.0F, 0.0F, 10.0F, 8, 20, 2, 10);

	public RBMKSteamParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		// The particle's life is taken from the shape so that expiry lines up with the end of the
		// fade-out.
		this.lifetime = SHAPE.lifetime();
	}

	@Override
	public RbmkJetShape shape() {
		return SHAPE;
	}

	@Override
	public ParticleRenderType getGroup() {
		return RBMK_STEAM_GROUP;
	}
}
