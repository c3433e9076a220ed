/*
 * Holds yaw and stamp progress for the press renderer, plus the pressed item's reusable render
 * state and its visibility and 3D flags.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/** Press stamp + pressed item. */
public class PressRenderState extends CompatRenderState {
	public float yaw;
	public float progress;

	public final CompatItemRenderState pressed = new CompatItemRenderState();
	public boolean showItem;
	public boolean itemIs3d;
}
