/*
 * Mutable per-frame values for drawing FEL: yaw, length, beam, color.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class FELRenderState extends CompatRenderState {
  public float yaw;
  public int length;
  public boolean beam;
  public int color;
}
