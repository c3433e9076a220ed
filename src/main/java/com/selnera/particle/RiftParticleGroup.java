/*
 * Supplies the shared quad renderer with a translucent render type over the base particle texture,
 * for rifts drawn without a visual.
 */
package com.selnera.particle;

import com.selnera.main.ResourceManager;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws rifts without a visual. */
public class RiftParticleGroup extends QuadParticleGroup {
	public RiftParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(ResourceManager.particle_base_tex));
	}
}
