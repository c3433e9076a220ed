package com.selnera.particle;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Draws RBMK jets without a visual from the given animated texture. */
public class RbmkJetParticleGroup extends QuadParticleGroup {
	public RbmkJetParticleGroup(ParticleEngine engine, Identifier texture) {
		super(engine, RenderTypes.entityTranslucent(texture));
	}
}
