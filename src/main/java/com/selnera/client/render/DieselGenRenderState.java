package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the diesel generator. */
public class DieselGenRenderState extends CompatRenderState {

    /** Y rotation in degrees. */
    public float yaw;
    public boolean running;
    /** The engine's sway along X and Z, in blocks. */
    public float swingFront;
    public float swingSide;
}
