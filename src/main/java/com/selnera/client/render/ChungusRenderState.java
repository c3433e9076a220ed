package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** One Chungus turbine: its facing, lever and rotor angles, and whether it is damaged. */
public final class ChungusRenderState extends CompatRenderState {
  /**
   * Lever and rotor are animation angles, set apart from the facing yaw.
   */
  public float yaw, lever, rotor;
  public boolean damaged;
}
