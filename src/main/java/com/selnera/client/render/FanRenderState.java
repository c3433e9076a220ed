/*
 * Mutable per-frame fan values. facing starts as NORTH and rotation as zero until set.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.core.Direction;

/** Render state of a fan. */
public final class FanRenderState extends CompatRenderState {

  public Direction facing = Direction.NORTH;

  public float rotation;

}
