package com.selnera.particle;

import com.selnera.util.RegistryUtil;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws mushroom cloud billows without a visual, from the explosion sheet. */
public class MukeCloudParticleGroup extends QuadParticleGroup {
	public MukeCloudParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(RegistryUtil.id("textures/particle/explosion.png")));
	}
}
