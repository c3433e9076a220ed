/*
 * Supplies the shared quad renderer with a translucent entity render type over the base particle
 * texture, so its quads are alpha-blended.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws detonation flashes without a visual. */
public class MukeFlashParticleGroup extends QuadParticleGroup {
	public MukeFlashParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
