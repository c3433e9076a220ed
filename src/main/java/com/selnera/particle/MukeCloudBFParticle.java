package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A mushroom cloud billow of a balefire blast, drawn from the green balefire sheet. */
public class MukeCloudBFParticle extends MukeCloudParticle {

	public MukeCloudBFParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		super(level, x, y, z, dx, dy, dz);
	}
}
