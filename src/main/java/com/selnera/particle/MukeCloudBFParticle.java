package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/** A mushroom cloud billow of a balefire blast, drawn from the green balefire sheet. */
public class MukeCloudBFParticle extends MukeCloudParticle {

	public static final ParticleRenderType MUKE_CLOUD_BF_GROUP = new ParticleRenderType("hbm:muke_cloud_bf", "HMB");

	public MukeCloudBFParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		super(level, x, y, z, dx, dy, dz);
	}

	@Override
	public ParticleRenderType getGroup() {
		return MUKE_CLOUD_BF_GROUP;
	}
}
