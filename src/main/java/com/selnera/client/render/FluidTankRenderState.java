/*
 * Mutable per-frame fluid tank values: yaw, body texture, exploded flag and hazard. The reference
 * fields stay null until assigned.
 */
package com.selnera.client.render;

import com.selnera.inventory.fluid.FluidHazard;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.resources.Identifier;

/** Everything a fluid-tank frame reads. */
public class FluidTankRenderState extends CompatRenderState {
  public float yaw;
  public Identifier bodyTexture;
  public boolean exploded;

  public FluidHazard hazard;
}
