/*
 * Mutable holder of exposure chamber values for one frame: yaw, rotation, on flag and three timing
 * fields.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Render state of the exposure chamber. */
public final class ExposureChamberRenderState extends CompatRenderState {

  public float yaw;

  public float rotation;

  public boolean isOn;

  public long gameTime;

  public long gameMillis;

  public float partialTick;

}
