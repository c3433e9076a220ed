/*
 * Mutable per-frame firebox values: yaw, burning flag and door angle.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class FireboxRenderState extends CompatRenderState {
  public float yaw;
  public boolean burning;
  public float doorAngle;
}
