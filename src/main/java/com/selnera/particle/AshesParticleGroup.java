/*
 * Hands the shared quad group a translucent entity render type over the base particle texture,
 * which ash flakes are drawn with.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws ash flakes without a visual. */
public class AshesParticleGroup extends QuadParticleGroup {
	public AshesParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
