/*
 * Supplies the shared quad renderer with a translucent render type over the shockwave texture, so
 * the quads it draws show that image.
 */
package com.selnera.particle;

import com.selnera.util.RegistryUtil;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws shockwaves without a visual. */
public class MukeWaveParticleGroup extends QuadParticleGroup {
	public MukeWaveParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(RegistryUtil.id("textures/particle/shockwave.png")));
	}
}
