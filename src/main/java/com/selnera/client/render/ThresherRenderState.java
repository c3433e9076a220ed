package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame state for the thresher: body yaw, angle, spin and the engine value. */
public final class ThresherRenderState extends CompatRenderState {

    public float yaw;
    /**
     * Body tilt angle.
     */
    public float angle;
    public float spin;
    /**
     * Engine value, stored as a double rather than a float.
     */
    public double engine;
}
