package com.selnera.client.render;

import com.selnera.entity.effect.EntityNukeTorex;

import dev.golem.core.render.CompatEntityRenderState;

/// Render state of {@link EntityNukeTorex}: the source entity, whose cloudlet
/// list is drawn directly, and the partial tick of the frame.
public class TorexRenderState extends CompatEntityRenderState {

	public EntityNukeTorex torex;
	/**
	 * Interpolation factor between ticks for this frame, passed to the cloudlet position and color
	 * getters.
	 */
	public float partialTicks;

}
