package com.selnera.client.render;

import dev.golem.core.render.CompatEntityRenderState;

/** Primed explosive entity render state. */
public class PrimedExplosiveRenderState extends CompatEntityRenderState {
	/**
	 * Stays "tnt" unless a filler sets another name.
	 */
	public String textureName = "tnt";
	public float fuse;
}
