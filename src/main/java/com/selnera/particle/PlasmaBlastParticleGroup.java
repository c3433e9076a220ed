/*
 * Supplies the shared quad renderer with a translucent render type over the shockwave texture, for
 * plasma blasts drawn without a visual.
 */
package com.selnera.particle;

import com.selnera.util.RegistryUtil;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Draws plasma blasts without a visual. */
public class PlasmaBlastParticleGroup extends QuadParticleGroup {
	public PlasmaBlastParticleGroup(ParticleEngine engine) {
		super(engine, RenderTypes.entityTranslucent(RegistryUtil.id("textures/particle/shockwave.png")));
	}
}
