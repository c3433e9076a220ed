package com.selnera.particle;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Draws bones without a visual as small quads of the skeleton texture. */
public class SkeletonParticleGroup extends QuadParticleGroup {
	public SkeletonParticleGroup(ParticleEngine engine, Identifier texture) {
		super(engine, RenderTypes.entityCutoutNoCull(texture));
	}
}
