/*
 * Gives the shared quad group a translucent entity render type over the base particle texture, the
 * same one ash flakes use.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws contrail puffs without a visual. */
public class ContrailParticleGroup extends QuadParticleGroup {
	public ContrailParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
