package com.selnera.particle;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws haze banks without a visual, one soft quad per bank. */
public class HazeParticleGroup extends QuadParticleGroup {
	public HazeParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(HazeParticle.TEXTURE));
	}
}
