/*
 * Supplies the shared quad renderer with a translucent render type over the base particle texture,
 * for exhaust drawn without a visual.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws rocket exhaust without a visual. */
public class RocketFlameParticleGroup extends QuadParticleGroup {
	public RocketFlameParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
