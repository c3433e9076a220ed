package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws antimatter flashes without a visual as white fading discs. */
public class AmatFlashParticleGroup extends QuadParticleGroup {
	public AmatFlashParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.white_tex));
	}
}
