/*
 * Plain mutable holder for excavator values copied out before drawing: yaw, crusher, drill
 * rotation, extension and two flags.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Render state of the excavator. */
public final class ExcavatorRenderState extends CompatRenderState {

  public float yaw;

  public float crusher;

  public float drillRotation;

  public float extension;

  public boolean chute;

  public boolean crusherOn;

}
