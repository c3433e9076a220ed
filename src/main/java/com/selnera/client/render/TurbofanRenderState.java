package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/// Render state of the turbofan.
public final class TurbofanRenderState extends CompatRenderState {

	/// Model yaw.
	public float yaw;
	/// Fan rotation.
	public float spin;
	/// Whether the afterburner is drawn.
	public boolean afterburner;
}
