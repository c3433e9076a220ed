package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws foam without a visual, one quad per blob. */
public class FoamParticleGroup extends QuadParticleGroup {
	public FoamParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
