/*
 * Draws explosion smoke through QuadParticleGroup, using a translucent entity render type over the
 * shared base particle texture.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws explosion smoke without a visual. */
public class ExSmokeParticleGroup extends QuadParticleGroup {
	public ExSmokeParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
